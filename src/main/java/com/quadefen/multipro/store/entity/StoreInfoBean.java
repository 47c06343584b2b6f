package com.quadefen.multipro.store.entity;

/**
 * Store detail; opening hours are plain strings and coordinates are doubles.
 */
public class StoreInfoBean {
    public String storeName;//店铺名称
    public String storePhone;//联系电话
    public String storeAddr;//具体位置
    public String storeExplain;//店铺说明
    public String deliveryConfig;//提示
    public int evaluateTotal;//总评数
    public String coverImg;//封皮
    public String carouselImg;//轮播图
    public String storeImg;//店铺图片
    public String storeDoBusinessBeginTime;//营业开始时间
    public String storeDoBusinessEndTime;//营业结束时间
    public double latitude;
    public double longitude;
}
