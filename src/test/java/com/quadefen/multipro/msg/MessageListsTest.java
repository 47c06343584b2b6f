/*
 * Robolectric test that signs in, opens the platform message centre's system and comment lists,
 * and checks that the system list shows the sign-in notice. It then switches to the home screen
 * with merchant "1" and store "1" and opens the order message list from the message tab, where a
 * shipped-order notice must appear.
 */
package com.quadefen.multipro.msg;

import static org.junit.Assert.*;

import com.quadefen.multipro.base.BaseTool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class MessageListsTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void platformAndStoreMessageCentresOpenTheirLists() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap button_message");
    d.act("tap 系统消息");
    assertTrue(d.activity() instanceof MessageSysListActivity);
    assertTrue(d.texts().contains("签到可获得积分"));
    d.act("back");
    d.act("tap 评论消息");
    assertTrue(d.activity() instanceof MessageLeaveListActivity);
    d.act("back");
    // The store's message tab exists only on the home screen opened with a merchant, so the test
    // goes there and waits half a second for it to load.
    BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 500");
    d.act("tap tv_tab_msg");
    d.act("tap 订单消息");
    assertTrue(d.activity() instanceof MessageMerListActivity);
    assertTrue(d.texts().toString(), d.texts().contains("您的订单已发货"));
  }
}
