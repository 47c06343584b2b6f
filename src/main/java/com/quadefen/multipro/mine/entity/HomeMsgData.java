/*
 * Pairs an unread count with a list of MessageBean items and a list of HomeMsgLeave items.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

public class HomeMsgData {
    public int unreadMsgCount;
    public ArrayList<MessageBean> sysAppMessageInfos;
    public ArrayList<HomeMsgLeave> sysAppPublishLeaveInfos;

}
