package com.quadefen.multipro.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class MyInviteActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    Session.signIn(d);
  }

  @Test
  public void ownCodeIsRefused() throws Exception {
    d.open(MyInviteActivity.class);
    assertTrue(d.texts().toString(), d.texts().contains("LX8888"));
    d.act("tap tv_invite");
    d.act("tap 保存");
    assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
    d.act("type et_invate LX8888");
    d.act("tap 保存");
    assertTrue(ShadowToast.getTextOfLatestToast() + d.texts(), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不能填写自己的邀请码")
        || d.texts().contains("不能填写自己的邀请码"));
  }
}
