package com.quadefen.multipro.home.entity;

import java.io.Serializable;

/**
 * 描述：订单数量
 */

public class PersonalOrderCountDTO implements Serializable{
    /**
     * 订单数
     */
    public int orderCount;
    /**
     * 订单状态
     */
    public int orderStatus;
    // 待发货 2、待收货4、待提货6、待评价0  -1待付款

    private static final long serialVersionUID = 1L;
}
