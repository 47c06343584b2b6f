package com.quadefen.multipro.mine.entity;

public class MyYuyueBean {

    /**
     * reservationNo : 20200820487
     * productCoverImg : http://203.0.113.12:5003/Public/a359a74c5cc94988b6e9db02646e9631.png
     * reservationName : 韩国海鲜拼大餐
     * reservationTime : 1598151000000
     * reservationStatus : 2
     */

    public String reservationNo;
    public String productCoverImg;
    public String reservationName;
    public long reservationTime;
    //预约状态:0未付款 1已付款  2服务中 3服务完成 4退款中
    public int reservationStatus;
    public long createTime;
}
