package com.quadefen.multipro.base.model;

/**
 * @describe 商品标签/属性/描述信息模型
 */

public class ItemTag {
    /** 标签名称 */
    public String name;
    /** 标签值 */
    public String value;
}
