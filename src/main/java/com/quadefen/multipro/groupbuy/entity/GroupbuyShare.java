/*
 * Carries the data for sharing a group-buy product and can travel between Android components as a
 * Parcelable. The protected constructor and writeToParcel read and write the same fifteen fields
 * in the same order, and CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package com.quadefen.multipro.groupbuy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupbuyShare implements Parcelable {

    public String userName;             //用户姓名   <string>
    public String shareUserId;          //用户编号    <string>
    public double productSystemPrice;   //商品当前售价
    public double productPrice;         //商品市场价格
    public String tgId;
    public String productId;            //商品id  <string>
    public String productName;          //商品名称   <string>
    public String merId;                //商戶编号   <string>
    public String storeId;              //門店编号    <string>
    public int tgNumber;                //成团人数    <int>
    public String productCoverImg;      //商品图片   <string>
    public String userPortrait;         //用户头像    <string>
    public String productPackage;       //商品规格
    public String integralRetailPrice;  //商品拼团积分售价   <string>
    public int type;                    //分享类型

    /**
     * Empty constructor for building a share by assigning the public fields directly.
     */
    public GroupbuyShare() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a Parcel carries no field
     * names, so adding or reordering a field on one side but not the other shifts every later
     * value.
     */
    protected GroupbuyShare(Parcel in) {
        userName = in.readString();
        shareUserId = in.readString();
        productSystemPrice = in.readDouble();
        productPrice = in.readDouble();
        tgId = in.readString();
        productId = in.readString();
        productName = in.readString();
        merId = in.readString();
        storeId = in.readString();
        tgNumber = in.readInt();
        productCoverImg = in.readString();
        userPortrait = in.readString();
        productPackage = in.readString();
        integralRetailPrice = in.readString();
        type = in.readInt();
    }

    /**
     * Writes every field in declaration order; writeString accepts null, so unset string fields
     * come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(shareUserId);
        dest.writeDouble(productSystemPrice);
        dest.writeDouble(productPrice);
        dest.writeString(tgId);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(merId);
        dest.writeString(storeId);
        dest.writeInt(tgNumber);
        dest.writeString(productCoverImg);
        dest.writeString(userPortrait);
        dest.writeString(productPackage);
        dest.writeString(integralRetailPrice);
        dest.writeInt(type);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to unmarshal the type; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<GroupbuyShare> CREATOR = new Creator<GroupbuyShare>() {
        @Override
        public GroupbuyShare createFromParcel(Parcel in) {
            return new GroupbuyShare(in);
        }

        @Override
        public GroupbuyShare[] newArray(int size) {
            return new GroupbuyShare[size];
        }
    };
}
