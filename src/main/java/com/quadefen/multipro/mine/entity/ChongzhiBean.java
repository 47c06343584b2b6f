/*
 * Holds one grade entry plus a selection flag that callers set through setSelect and read through
 * isSelect.
 */
package com.quadefen.multipro.mine.entity;

/**
 * 充值页面列表
 */
public class ChongzhiBean {

    /**
     * gradeId : f1f5f9bc29de47ac8f76aeb439dc7fac
     * gradeImg : http://203.0.113.10:85/Public/20cf10bcfe9f4126b775b4a8e24f8b0d.png
     * gradeName : 铂金
     * gradeMoney : 1.0
     * gradeExplain : - 新用户注册成功赠送10个礼券且可新增10条发布记录，且终身有效                       - 成为铂金会员后，在原10个礼券和10条次的发布基础上，每周赠送10个礼券和10条发布记录，有效期1年     - 铂金会员每周额外赠送的礼券对应的发布记录（赠送周数），仅对当期周数有效    - 成为金卡会员，即赠送1个特约礼券名额且永久有效，在生效期期间可无限赠送
     铂金会员，即可在台账中更换一种会员身份
     金卡/钻石会员，可在原会员时长的基础上进行续费
     * effectiveDays : 3
     * isTerritory : 1
     */

    public String id;
    public int gradeId;
    public String gradeImg;
    public String gradeName;
    public double gradeMoney;
    public String gradeExplain;
    public int effectiveDays;
    public int isTerritory;
    public int gradeSort;
    /**
     * A plain field, so it starts false and changes only through setSelect or direct assignment;
     * nothing ties it to the other fields.
     */
    public boolean isSelect;

    /**
     * Returns the field unchanged; because the field is public, this getter and a direct read
     * always see the same value.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
