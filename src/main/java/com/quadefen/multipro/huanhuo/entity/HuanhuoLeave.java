/*
 * Parcelable top-level comment. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and the replies travel as a typed list of HuanhuoLeaveChild. Adding
 * or reordering a field needs the same change in both places, or every later field is read from
 * the wrong slot.
 */
package com.quadefen.multipro.huanhuo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A top-level comment with its first replies; num is the reply count on the server.
 */
public class HuanhuoLeave implements Parcelable {
    public String id;
    public String leaveId;
    public String leaveName;
    public String leaveContent;
    public long leaveTime;
    public String leaveUserPortrait;
    public int userType;
    public int num;
    public String publishInfoId;
    public ArrayList<HuanhuoLeaveChild> publishSecondLeaveInfos;

    public HuanhuoLeave() {
    }

    /**
     * Each read mirrors writeToParcel one for one: strings, leaveTime as a long, then userType and
     * num as ints.
     */
    protected HuanhuoLeave(Parcel in) {
        id = in.readString();
        leaveId = in.readString();
        leaveName = in.readString();
        leaveContent = in.readString();
        leaveTime = in.readLong();
        leaveUserPortrait = in.readString();
        userType = in.readInt();
        num = in.readInt();
        publishInfoId = in.readString();
        // createTypedArrayList pairs with writeTypedList below and rebuilds each reply through
        // HuanhuoLeaveChild.CREATOR.
        publishSecondLeaveInfos = in.createTypedArrayList(HuanhuoLeaveChild.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(leaveId);
        dest.writeString(leaveName);
        dest.writeString(leaveContent);
        dest.writeLong(leaveTime);
        dest.writeString(leaveUserPortrait);
        dest.writeInt(userType);
        dest.writeInt(num);
        dest.writeString(publishInfoId);
        dest.writeTypedList(publishSecondLeaveInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to recreate comments from a parcel.
     */
    public static final Creator<HuanhuoLeave> CREATOR = new Creator<HuanhuoLeave>() {
        @Override
        public HuanhuoLeave createFromParcel(Parcel in) {
            return new HuanhuoLeave(in);
        }

        @Override
        public HuanhuoLeave[] newArray(int size) {
            return new HuanhuoLeave[size];
        }
    };
}
