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
    CommonPrefs.getInstance().putString("merId", "");
    new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), new NotificationMessage());
    d.act("wait 500");
    assertTrue(d.activity() instanceof HomeActivity);
    CommonPrefs.getInstance().putString("user_id", "");
    Activity before = d.activity();
    new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), new NotificationMessage());
    d.act("wait 500");
    assertSame(before, d.activity());
  }
}
