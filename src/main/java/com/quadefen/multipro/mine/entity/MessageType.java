/*
 * Carries a message type code and name together with content, a remark, a creation time and the
 * unread count for that type.
 */
package com.quadefen.multipro.mine.entity;

public class MessageType {
    //消息类型:1.系统消息2.留言
    public String messageType;
    public String messageTypeName;
    //备注
    public String remark;
    //消息内容
    public String messageContent;
    //创建时间
    public long createTime;
    //未读消息数
    public int unreadMsgCount;
}
