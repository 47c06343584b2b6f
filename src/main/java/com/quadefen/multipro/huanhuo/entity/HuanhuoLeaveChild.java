/*
 * Parcelable reply to a comment. writeToParcel writes it field by field, and the parcel
 * constructor reads it back in the same order; HuanhuoLeave carries lists of it through CREATOR.
 * Both methods must keep the same field order and types.
 */
package com.quadefen.multipro.huanhuo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply under a comment; superiorId is the comment it belongs to.
 */
public class HuanhuoLeaveChild implements Parcelable {
    public String leaveId;
    public String leaveName;
    public String leaveContent;
    public long leaveTime;
    public String leaveUserPortrait;
    public String replyName;
    public int userType;
    public String superiorId;

    public HuanhuoLeaveChild() {
    }

    /**
     * The order matches writeToParcel: three strings, leaveTime as a long, portrait and replyName,
     * userType as an int, and superiorId last.
     */
    protected HuanhuoLeaveChild(Parcel in) {
        leaveId = in.readString();
        leaveName = in.readString();
        leaveContent = in.readString();
        leaveTime = in.readLong();
        leaveUserPortrait = in.readString();
        replyName = in.readString();
        userType = in.readInt();
        superiorId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leaveId);
        dest.writeString(leaveName);
        dest.writeString(leaveContent);
        dest.writeLong(leaveTime);
        dest.writeString(leaveUserPortrait);
        dest.writeString(replyName);
        dest.writeInt(userType);
        dest.writeString(superiorId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Parcel, and HuanhuoLeave through createTypedArrayList, use to
     * rebuild replies.
     */
    public static final Creator<HuanhuoLeaveChild> CREATOR = new Creator<HuanhuoLeaveChild>() {
        @Override
        public HuanhuoLeaveChild createFromParcel(Parcel in) {
            return new HuanhuoLeaveChild(in);
        }

        @Override
        public HuanhuoLeaveChild[] newArray(int size) {
            return new HuanhuoLeaveChild[size];
        }
    };
}
