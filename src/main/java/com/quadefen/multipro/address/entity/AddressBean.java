/*
 * Holds one delivery address record and lets Android pass it between components as a Parcel:
 * writeToParcel flattens the ten fields in a fixed order, and CREATOR rebuilds an instance by
 * reading them back in that same order.
 */
package com.quadefen.multipro.address.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：地址列表item数据
 */
public class AddressBean implements Parcelable {
    public String receiverAddress;//地址
    public int deliveryType;//送货类型
    public int isAvailable;
    public String receiverAddressId;//地址id
    public String receiverName;//用户名称
    public String receiverPhone;//电话号码
    public int receiverStatus;//当前收获地址(1当前地址)
    public String receiverDistrict;//地址区域
    public double longitude;//经度
    public double latitude;//纬度

    /**
     * Reads in exactly the order writeToParcel writes; a Parcel carries no field names, so
     * reordering either side misaligns every later value.
     */
    protected AddressBean(Parcel in) {
        receiverAddress = in.readString();
        deliveryType = in.readInt();
        isAvailable = in.readInt();
        receiverAddressId = in.readString();
        receiverName = in.readString();
        receiverPhone = in.readString();
        receiverStatus = in.readInt();
        receiverDistrict = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
    }

    /**
     * Android looks up this public static field, named CREATOR, to unparcel instances.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiverAddress);
        dest.writeInt(deliveryType);
        dest.writeInt(isAvailable);
        dest.writeString(receiverAddressId);
        dest.writeString(receiverName);
        dest.writeString(receiverPhone);
        dest.writeInt(receiverStatus);
        dest.writeString(receiverDistrict);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }
}
