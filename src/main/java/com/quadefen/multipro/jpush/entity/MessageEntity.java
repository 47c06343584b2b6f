/*
 * Plain data holder for one message-type summary that Android components can pass to each other as
 * a Parcelable: type, latest content, unread and total counts, pop-up flag and creation time.
 * CREATOR rebuilds an instance through the Parcel constructor, so that constructor and
 * writeToParcel must handle the fields in the same order.
 */
package com.quadefen.multipro.jpush.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEntity implements Parcelable {

    public String contentType;   //消息类型名
    public String messageContent;  //消息最新内容
    public String messageType;  //消息类型
    public int unreadMsgCount;  //消息未读数量
    public int isPopUp;   //是否推送到弹窗
    public long createTime;   //创建时间
    /**
     * Written and read last in the parcel, after createTime.
     */
    public int  allMsgCount;

    public MessageEntity() {
    }

    public MessageEntity(String contentType, String messageContent, String messageType, int unreadMsgCount, int isPopUp, long createTime, int allMsgCount) {
        this.contentType = contentType;
        this.messageContent = messageContent;
        this.messageType = messageType;
        this.unreadMsgCount = unreadMsgCount;
        this.isPopUp = isPopUp;
        this.createTime = createTime;
        this.allMsgCount = allMsgCount;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    /**
     * Reads three strings, two ints, a long and an int, in exactly the order writeToParcel writes
     * them. Changing one side without the other shifts every later value.
     */
    protected MessageEntity(Parcel source) {
        this.contentType = source.readString();
        this.messageContent = source.readString();
        this.messageType = source.readString();
        this.unreadMsgCount = source.readInt();
        this.isPopUp = source.readInt();
        this.createTime = source.readLong();
        this.allMsgCount=source.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentType);
        dest.writeString(this.messageContent);
        dest.writeString(this.messageType);
        dest.writeInt(this.unreadMsgCount);
        dest.writeInt(this.isPopUp);
        dest.writeLong(this.createTime);
        dest.writeInt(this.allMsgCount);
    }
}
