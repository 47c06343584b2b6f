/*
 * Holds one image's file type, local URI text and upload address, and lets it pass between Android
 * components as a Parcelable.
 */
package com.quadefen.multipro.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgBean implements Parcelable {
    public int filetype;
    public String uriString;
    public String uploadUrl;

    public ImgBean() { }

    protected ImgBean(Parcel in) {
        // Read in the same order writeToParcel writes, the int first and then the two strings;
        // swapping them would misread the data.
        filetype = in.readInt();
        uriString = in.readString();
        uploadUrl = in.readString();
    }

    public static final Creator<ImgBean> CREATOR = new Creator<ImgBean>() {
        @Override
        public ImgBean createFromParcel(Parcel in) {
            return new ImgBean(in);
        }

        @Override
        public ImgBean[] newArray(int size) {
            return new ImgBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(filetype);
        parcel.writeString(uriString);
        parcel.writeString(uploadUrl);
    }
}
