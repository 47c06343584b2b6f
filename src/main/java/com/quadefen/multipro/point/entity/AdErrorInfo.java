package com.quadefen.multipro.point.entity;

/**
 * 广告错误详细信息
 */

public class AdErrorInfo {
}
