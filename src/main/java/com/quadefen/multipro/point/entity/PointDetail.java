/*
 * Carries the full detail of one points product and moves it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed sequence, and both the Parcel constructor
 * (used by CREATOR) and readFromParcel read them back in exactly that sequence. The sequence
 * follows the field declarations up to attributeList and then departs from them (webUrl,
 * showPrice, retPrice, describe, merId, merNo, dbName, integralRetailPrice). So any field that is
 * added or moved must be changed at the same position in all three places.
 */
package com.quadefen.multipro.point.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品中心。DTO
 */

public class PointDetail implements Parcelable {

    public double backFee;             //返利金额
    public String productCoverImg;     //商品的头图
    public int limitNum;               //单人限购总量
    public int limitPersonNum;         //限购客户数
    public int limitTotalNum;          //卖家设置的限购总量
    public int merIntegralId;          //积分商品
    public String productDetail;       //商品详情描述
    public String productId;           //商品id
    public String productImgs;         //商品的轮播图(多个用,分隔)
    public int productIntegralPrice;   //商品的积分价值
    public String productName;         //商品名称
    public String canSellNum;          //商品可卖的数量
    public String productPackage;      //商品单位
    public double productPrice;        //商品的现价
    public int saleProductNum;         //商品库存
    public int sellNum;                //商品的销售数
    public int totalPersonNum;         //累计兑换客户数
    public int useIntegral;            //使用积分
    public String deliveryType;        //配送类型
    public double sendGoodsFee;        //配送费
    public int isValidity;             //商品是否过期
    public int duihuanNum;             //商品兑换记录
    public List<String> regionNameList;//地域限制
    /**
     * Travels through the parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean regionFlag;
    public String parentId;            //商品的分类id
    public String attributeList;       //商品支持的support
    public String describe;            //商品描述
    public String integralRetailPrice; //市场价
    public String merNo;               //商家号
    public String webUrl;              //白名单地址
    public String retPrice;            //分享赚
    public String showPrice;           //显示价格
    public String dbName;              //数据库名
    public String merId;               //商家ID

    /**
     * Leaves every field at its Java default (0, false or null), so a parcel written from a fresh
     * instance carries nulls for the strings and the list.
     */
    public PointDetail() {
    }

    /**
     * Unmarshalling path used by CREATOR. A Parcel has no field names, so the reads must mirror
     * writeToParcel one for one; a single mismatched read shifts every later value.
     */
    protected PointDetail(Parcel in) {

        backFee = in.readDouble();
        productCoverImg = in.readString();
        limitNum = in.readInt();
        limitPersonNum = in.readInt();
        limitTotalNum = in.readInt();
        merIntegralId = in.readInt();
        productDetail = in.readString();
        productId = in.readString();
        productImgs = in.readString();
        productIntegralPrice = in.readInt();
        productName = in.readString();
        canSellNum = in.readString();
        productPackage = in.readString();
        productPrice = in.readDouble();
        saleProductNum = in.readInt();
        sellNum = in.readInt();
        totalPersonNum = in.readInt();
        useIntegral = in.readInt();
        deliveryType = in.readString();
        sendGoodsFee = in.readDouble();
        isValidity = in.readInt();
        duihuanNum = in.readInt();
        // Pairs with writeStringList, so a list written as null comes back as null here rather
        // than as an empty list.
        regionNameList = in.createStringArrayList();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        regionFlag = in.readByte() != 0;
        parentId = in.readString();
        attributeList = in.readString();
        webUrl = in.readString();
        showPrice = in.readString();
        retPrice = in.readString();
        describe = in.readString();
        merId = in.readString();
        merNo = in.readString();
        dbName = in.readString();
        integralRetailPrice = in.readString();

    }

    /**
     * Refills an existing instance with the same read sequence as the constructor and overwrites
     * every field. It has to stay identical to that constructor and to writeToParcel.
     */
    public void readFromParcel(Parcel in) {

        backFee = in.readDouble();
        productCoverImg = in.readString();
        limitNum = in.readInt();
        limitPersonNum = in.readInt();
        limitTotalNum = in.readInt();
        merIntegralId = in.readInt();
        productDetail = in.readString();
        productId = in.readString();
        productImgs = in.readString();
        productIntegralPrice = in.readInt();
        productName = in.readString();
        canSellNum = in.readString();
        productPackage = in.readString();
        productPrice = in.readDouble();
        saleProductNum = in.readInt();
        sellNum = in.readInt();
        totalPersonNum = in.readInt();
        useIntegral = in.readInt();
        deliveryType = in.readString();
        sendGoodsFee = in.readDouble();
        isValidity = in.readInt();
        duihuanNum = in.readInt();
        regionNameList = in.createStringArrayList();
        regionFlag = in.readByte() != 0;
        parentId = in.readString();
        attributeList = in.readString();
        webUrl = in.readString();
        showPrice = in.readString();
        retPrice = in.readString();
        describe = in.readString();
        merId = in.readString();
        merNo = in.readString();
        dbName = in.readString();
        integralRetailPrice = in.readString();

    }


    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild a PointDetail
     * and newArray to allocate typed arrays of it.
     */
    public static final Creator<PointDetail> CREATOR = new Creator<PointDetail>() {
        @Override
        public PointDetail createFromParcel(Parcel in) {

            return new PointDetail(in);
        }

        @Override
        public PointDetail[] newArray(int size) {

            return new PointDetail[size];
        }
    };

    @Override
    public int describeContents() {

        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Defines the order every reader expects. The flags argument i is not consulted, so the output
     * is the same whatever flags are passed.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeDouble(backFee);
        parcel.writeString(productCoverImg);
        parcel.writeInt(limitNum);
        parcel.writeInt(limitPersonNum);
        parcel.writeInt(limitTotalNum);
        parcel.writeInt(merIntegralId);
        parcel.writeString(productDetail);
        parcel.writeString(productId);
        parcel.writeString(productImgs);
        parcel.writeInt(productIntegralPrice);
        parcel.writeString(productName);

        parcel.writeString(canSellNum);
        parcel.writeString(productPackage);
        parcel.writeDouble(productPrice);
        parcel.writeInt(saleProductNum);
        parcel.writeInt(sellNum);
        parcel.writeInt(totalPersonNum);
        parcel.writeInt(useIntegral);
        parcel.writeString(deliveryType);
        parcel.writeDouble(sendGoodsFee);
        parcel.writeInt(isValidity);
        parcel.writeInt(duihuanNum);
        parcel.writeStringList(regionNameList);
        // Stored as byte 1 or 0, which the reader's != 0 test turns back into the boolean.
        parcel.writeByte((byte) (regionFlag ? 1 : 0));
        parcel.writeString(parentId);
        parcel.writeString(attributeList);
        parcel.writeString(webUrl);
        parcel.writeString(showPrice);
        parcel.writeString(retPrice);
        parcel.writeString(describe);
        parcel.writeString(merId);
        parcel.writeString(merNo);
        parcel.writeString(dbName);
        parcel.writeString(integralRetailPrice);

    }
}
