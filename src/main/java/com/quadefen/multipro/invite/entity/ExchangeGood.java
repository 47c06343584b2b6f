package com.quadefen.multipro.invite.entity;

/**
 * One exchange record entry. The points spent are held as a whole int.
 */
public class ExchangeGood {
    public String productName;//产品名称
    public String productCoverImg;//产品图片
    public int payableFeeBig;//花费积分
    public long payTime;//消费时间
}
