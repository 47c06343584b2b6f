/*
 * Pairs an unread-message count with its list of MessageBean entries.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

//个人中心消息中心消息管理列表
public class MessageData {
    public int unreadMsgCount;
    public ArrayList<MessageBean> messageInfoList;
}
