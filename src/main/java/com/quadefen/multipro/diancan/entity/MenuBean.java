/*
 * Describes one menu product (price, category, image, sale type) with a count, and lets it be
 * copied with clone or sent through an Android Parcel. writeToParcel and the Parcel constructor
 * handle the same ten fields in the same order, and the round trip depends on that match. CREATOR
 * is what the platform calls to rebuild instances and arrays from a Parcel.
 */
package com.quadefen.multipro.diancan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuBean implements Cloneable, Parcelable {
    public int isHot;
    public String productCategoryId;
    public String productCoverImg;
    public String productId;
    public String productName;
    public String productPackage;
    public double productPrice;
    public double productSystemPrice;
    public int saleType;

    /**
     * Count kept alongside the product fields; it is written to and read from the Parcel too, so
     * it survives the round trip.
     */
    public int productNum;

    public MenuBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field in
     * only one of the two places shifts every later value.
     */
    protected MenuBean(Parcel in) {
        isHot = in.readInt();
        productCategoryId = in.readString();
        productCoverImg = in.readString();
        productId = in.readString();
        productName = in.readString();
        productPackage = in.readString();
        productPrice = in.readDouble();
        productSystemPrice = in.readDouble();
        saleType = in.readInt();
        productNum = in.readInt();
    }

    @Override
    public MenuBean clone() {
        MenuBean o = null;
        try {
            o = (MenuBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isHot);
        dest.writeString(productCategoryId);
        dest.writeString(productCoverImg);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productPackage);
        dest.writeDouble(productPrice);
        dest.writeDouble(productSystemPrice);
        dest.writeInt(saleType);
        dest.writeInt(productNum);
    }

    public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel in) {
            return new MenuBean(in);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };
}
