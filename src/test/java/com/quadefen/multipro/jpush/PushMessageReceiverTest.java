/*
 * Checks where an opened push notification leads and how pushed messages are shown. The first test
 * calls the receiver directly with an empty NotificationMessage and changes the stored merId and
 * user_id between calls. The second test feeds payloads through the driver's push command. Each
 * 500 ms wait gives the activity that the receiver starts time to come up.
 */
package com.quadefen.multipro.jpush;

import static org.junit.Assert.*;

import android.app.Activity;
import cn.jpush.android.api.NotificationMessage;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class PushMessageReceiverTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void openedPushGoesToStoreMessagesOnlyWhenSignedInWithAStore() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    CommonPrefs.getInstance().putString("merId", "1");
    new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), new NotificationMessage());
    d.act("wait 500");
    assertTrue(d.activity() instanceof UserMainActivity);
    assertTrue(d.texts().toString(), d.texts().contains("订单消息"));
    // With merId blank but a user still signed in, the plain home screen opens instead.
    CommonPrefs.getInstance().putString("merId", "");
    new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), new NotificationMessage());
    d.act("wait 500");
    assertTrue(d.activity() instanceof HomeActivity);
    // Both ids are blank now, so nothing opens and the current activity stays the same object.
    CommonPrefs.getInstance().putString("user_id", "");
    Activity before = d.activity();
    new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), new NotificationMessage());
    d.act("wait 500");
    assertSame(before, d.activity());
  }

  @Test
  public void pushServiceDeliversMessagesAndATappedNotification() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    // isPopUp 0 leaves the home screen in front; isPopUp 1 opens the dialog activity showing the
    // message content.
    d.act("push type=2 {\"messageContent\":\"您的订单已发货\",\"messageType\":\"1\",\"isPopUp\":0}");
    assertTrue(d.activity() instanceof HomeActivity);
    d.act("push type=2 {\"messageContent\":\"积分到账100\",\"messageType\":\"2\",\"isPopUp\":1}");
    assertTrue(d.activity() instanceof NotificationDialogActivity);
    assertTrue(d.texts().contains("积分到账100"));
    d.act("tap iv_close");
    d.act("push 不是JSON");
    assertTrue(d.activity() instanceof HomeActivity);
    // Chooses store 社区便利店 so that the opened push has a store to go to.
    d.act("tap btn_add");
    d.act("tap 便利店");
    d.act("tap 社区便利店");
    d.act("push open");
    assertTrue(d.activity() instanceof UserMainActivity);
    assertTrue(d.texts().toString(), d.texts().contains("订单消息"));
  }
}
