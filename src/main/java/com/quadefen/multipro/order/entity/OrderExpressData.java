/*
 * Groups an express number and company name with their list of tracking entries.
 */
package com.quadefen.multipro.order.entity;

import java.util.ArrayList;

public class OrderExpressData {

    public String expressNo;//物流单号
    public String expressCompany;//物流公司名称
    public ArrayList<OrderExpressBean> expressInfos;
}
