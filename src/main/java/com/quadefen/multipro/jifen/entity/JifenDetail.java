/*
 * Describes one points-exchange product and makes it Parcelable so it can travel between Android
 * components in Intent extras or Bundles. The Parcel constructor and writeToParcel must handle the
 * same 24 fields in the same order and with the same types. CREATOR rebuilds instances from a
 * Parcel by calling that constructor.
 */
package com.quadefen.multipro.jifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JifenDetail implements Parcelable {

    public int integralNum;//积分总数
    public String deliveryType;//配送方式
    public int isCollect;//是否收藏
    public double minSendFee; //起送费
    public String productBrandId;//品牌id
    public String productCategoryId;//商品分类id
    public String productCoverImg;//商品封面图文件ID
    public String productDetail;//商品详情
    public String productId;//商品id
    public String productImgs;//商品图文件ID
    public int productLimitNumber;//商品限制购买数量
    public String productName;//商品名称
    public String productNetWt;//商品净重
    public String productPackage;//包装形式
    public String productPlaceOrigin;//产地
    public double productPrice;//商品原价
    public int productSystemPrice;//商品系统价
    public String productWeight;//商品毛重
    public int saledNumber;//销量
    public double sendGoodsFee;//	配送费
    public int duihuanNum;//兑换数量
    public String activityId;//积分兑换活动ID
    public int saleProductNumber;//商品已售数量
    public int isValidity;//是否可兑换

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so swapping two reads, or adding a field on only one side, shifts every later value
     * onto the wrong field.
     */
    protected JifenDetail(Parcel in) {
        integralNum = in.readInt();
        deliveryType = in.readString();
        isCollect = in.readInt();
        minSendFee = in.readDouble();
        productBrandId = in.readString();
        productCategoryId = in.readString();
        productCoverImg = in.readString();
        productDetail = in.readString();
        productId = in.readString();
        productImgs = in.readString();
        productLimitNumber = in.readInt();
        productName = in.readString();
        productNetWt = in.readString();
        productPackage = in.readString();
        productPlaceOrigin = in.readString();
        productPrice = in.readDouble();
        productSystemPrice = in.readInt();
        productWeight = in.readString();
        saledNumber = in.readInt();
        sendGoodsFee = in.readDouble();
        duihuanNum = in.readInt();
        activityId = in.readString();
        saleProductNumber = in.readInt();
        isValidity = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild JifenDetail objects and arrays when a Parcel is
     * unmarshalled. It has to be a public static field named CREATOR for unparcelling to find it.
     */
    public static final Creator<JifenDetail> CREATOR = new Creator<JifenDetail>() {
        @Override
        public JifenDetail createFromParcel(Parcel in) {
            return new JifenDetail(in);
        }

        @Override
        public JifenDetail[] newArray(int size) {
            return new JifenDetail[size];
        }
    };

    /**
     * Returns 0 because none of the fields carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 24 fields in the order the Parcel constructor reads them. Any new field needs a
     * write here and a read there at the same position. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(integralNum);
        dest.writeString(deliveryType);
        dest.writeInt(isCollect);
        dest.writeDouble(minSendFee);
        dest.writeString(productBrandId);
        dest.writeString(productCategoryId);
        dest.writeString(productCoverImg);
        dest.writeString(productDetail);
        dest.writeString(productId);
        dest.writeString(productImgs);
        dest.writeInt(productLimitNumber);
        dest.writeString(productName);
        dest.writeString(productNetWt);
        dest.writeString(productPackage);
        dest.writeString(productPlaceOrigin);
        dest.writeDouble(productPrice);
        dest.writeInt(productSystemPrice);
        dest.writeString(productWeight);
        dest.writeInt(saledNumber);
        dest.writeDouble(sendGoodsFee);
        dest.writeInt(duihuanNum);
        dest.writeString(activityId);
        dest.writeInt(saleProductNumber);
        dest.writeInt(isValidity);
    }
}
