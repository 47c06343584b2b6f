package com.quadefen.multipro.mine.entity;

//充值列表
public class AddCoinBean {

    /**
     * rechargeId : 2fceb50dd87a4415b5db0e2737cc721f
     * largessMoney : 10
     * payMoney : 1
     * rechargeMoney : 10
     */
    //充值金额发布礼券数量
    public int largessMoney;
    public double payMoney;
    public String rechargeId;
    //充值金额
    public int rechargeMoney;
}
