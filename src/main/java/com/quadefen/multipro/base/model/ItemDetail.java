package com.quadefen.multipro.base.model;

/**
 * @describe 商品详细数据模型
 */

public class ItemDetail {
    /** 商品标题 */
    public String title;
    /** 商品描述.介绍信息 */
    public String subtitle;
    /** 商品图片Url */
    public String imageUrl;
    /** 商品广告、促销信息 */
    public String description;
    /** 商品标价 */
    public String price;
}
