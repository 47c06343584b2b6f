/*
 * Version record with separate Android and iOS fields; the Android version number is an int, while
 * the iOS one is a String.
 */
package com.quadefen.multipro.common.entity;

public class Verson {
    public long versionsId;		    // 主键
    public int androidVersionsNumber;      // 安卓版本序号
    public String androidVersionsName;     // 安卓版本名
    public String androidDownloadLink;     // 安卓程序下载(更新)链接
    public int androidMandatoryUpdate;     // 安卓强制更新
    public String iosVersionsNumber;		// 版本号
    public String iosDownloadLink;        // 程序下载(更新)链接
    public int iosMandatoryUpdate;		// 强制更新
    public String versionsDescribe;		// 描述（简介）
}
