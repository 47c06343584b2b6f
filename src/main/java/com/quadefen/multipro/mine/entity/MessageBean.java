/*
 * One message with an id, an int check flag, content, a type string and a creation time;
 * MessageData and HomeMsgData both hold lists of these.
 */
package com.quadefen.multipro.mine.entity;

public class MessageBean {
    //消息id
    public String messageId;
    public int messageCheck;
    public String messageContent;
    public String messageType;
    public long createTime;
}
