/*
 * Holds one coupon record in private fields exposed through plain getter and setter pairs; no
 * method validates or derives anything. Amount fields are doubles except discountCoupon, which is
 * a string. distributeId and both time fields are also strings, so callers comparing them with
 * numbers must convert first.
 */
package com.quadefen.multipro.shop.entity;

public class Records {
    private String couponId;//优惠券主表id
    /**
     * A string here, unlike the long distributeId in OrderSubmitData.
     */
    private String distributeId;//分发id
    private String merId;//商家id
    private String name;//优惠券名称
    private String userId;//优惠券所属人
    private double price;//金额
    private double cashCoupon;//现金券--玩赚币：价格，以此类推
    private double reductionCoupon;//打折券
    private double fullCoupon;//满减券
    private String instruction;//使用说明
    private String discountCoupon;//折扣券
    private double experienceCoupon;//体验券
    private double experienceAmount;//体验金
    private String productId;//指定商品id
    /**
     * The setter accepts any int, so codes outside the listed five can still be stored.
     */
    private int type;//1:玩赚币,2:体验券,3:打折券,4:满减券,5:体验金
    private String dueTime;//到期时间
    private String storeId;//指定门店id
    private String createTime;//优惠券创建时间
    /**
     * Like type, this is stored without range checks.
     */
    private int status;//优惠券状态(2:已失效,1:使用中,0:待使用)

    /**
     * Getters return the stored field as is; a field never set is null for strings and 0 for
     * numbers.
     */
    public double getCashCoupon() {
        return cashCoupon;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDiscountCoupon() {
        return discountCoupon;
    }

    public String getDistributeId() {
        return distributeId;
    }

    public String getDueTime() {
        return dueTime;
    }

    public double getExperienceAmount() {
        return experienceAmount;
    }

    public double getExperienceCoupon() {
        return experienceCoupon;
    }

    public double getFullCoupon() {
        return fullCoupon;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getMerId() {
        return merId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public double getReductionCoupon() {
        return reductionCoupon;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreId() {
        return storeId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters assign the value without checks or conversion.
     */
    public void setCashCoupon(double cashCoupon) {
        this.cashCoupon = cashCoupon;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiscountCoupon(String discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public void setDistributeId(String distributeId) {
        this.distributeId = distributeId;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public void setExperienceAmount(double experienceAmount) {
        this.experienceAmount = experienceAmount;
    }

    public void setExperienceCoupon(double experienceCoupon) {
        this.experienceCoupon = experienceCoupon;
    }

    public void setFullCoupon(double fullCoupon) {
        this.fullCoupon = fullCoupon;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReductionCoupon(double reductionCoupon) {
        this.reductionCoupon = reductionCoupon;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
