package com.quadefen.multipro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** Real-name certification: both sides' photos are needed, then the read data is shown and submitted; it opens withdrawal. */
@RunWith(tools.ServerRunner.class)
public class CertificationActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void photosThenSubmit() throws Exception {
    Session.signIn(d);
    d.act("tap button_mine");
    d.act("tap iv_user_img"); // the profile
    d.act("tap layout_authentication");
    d.act("tap btn_confirm");
    assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
    d.act("tap iv_camera_0");
    d.act("pick src/test/resources/pick.png"); // the user's photo from the system picker
    d.act("wait 1000");
    assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
    d.act("tap btn_confirm"); // the front gives name and id, not the expiry
    assertEquals("请上传身份证背面照", ShadowToast.getTextOfLatestToast());
    d.act("tap iv_camera_1");
    d.act("pick src/test/resources/pick.png"); // the back gives the expiry
    d.act("wait 1000");
    d.act("tap btn_confirm");
    assertTrue(d.texts().contains("341302199001011234"));
    d.act("tap btn_confirm");
    d.act("tap " + d.activity().getString(com.quadefen.multipro.R.string.dialog_ok));
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals("已认证", ((android.widget.TextView) d.view("tv_authentication")).getText().toString()); // back on the profile
    d.act("tap layout_authentication"); // the details: the server kept what was read from the sent photo
    assertTrue(d.texts().toString(), d.texts().contains("张三") && d.texts().contains("341302199001011234"));
    d.open(com.quadefen.multipro.home.HomeActivity.class);
    d.act("tap button_mine"); // the personal centre reloads the certification from the server
    d.open(com.quadefen.multipro.tixian.MyWalletActivity.class);
    d.act("tap tv_tixian");
    assertEquals(com.quadefen.multipro.tixian.TixianActivity.class, d.activity().getClass());
    Session.signInNew(d); // another account is not certified by the seeded user's check
    d.open(com.quadefen.multipro.tixian.MyWalletActivity.class);
    d.act("tap tv_tixian");
    assertTrue(d.texts().toString(), d.texts().contains("提现前需要先完成实名认证"));
  }
}
