/*
 * Tests the change-phone screen. newNumberRules taps send-code and submit while filling the fields
 * one at a time, checking each refusal toast. newNumberLogsIn changes a fresh account's number and
 * then logs in with the new one.
 */
package com.quadefen.multipro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** Change phone: the new number's code needs the old code and a well-formed number; so does the submit. */
@RunWith(tools.ServerRunner.class)
public class ChangePhoneActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /**
   * Returns the latest toast after the tap, so each rule check is a single assertEquals.
   */
  private String tap(String target) throws Exception {
    d.act("tap " + target);
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void newNumberRules() throws Exception {
    Session.signIn(d);
    d.open(ChangePhoneActivity.class);
    assertEquals("请输入原手机的验证码", tap("tv_new_sms"));
    d.act("type et_old_sms 123456");
    assertEquals("请输入新的手机号码", tap("tv_new_sms"));
    // 12345 is too short to be a phone number, so sending the new code is refused. Even with a
    // code typed, submit then reports the format error.
    d.act("type et_new_phone 12345");
    assertEquals("请输入正确手机号码", tap("tv_new_sms"));
    d.act("type et_new_sms 123456");
    assertEquals("手机号码格式有误", tap("btn_ok"));
  }

  @Test
  public void newNumberLogsIn() throws Exception {
    // The number is drawn before signing in, typed as the new phone and used for the final login.
    // Reaching HomeActivity with it shows the change took effect.
    String phone = Session.newPhone();
    Session.signInNew(d);
    d.open(ChangePhoneActivity.class);
    d.act("tap tv_old_sms");
    d.act("type et_old_sms 123456");
    d.act("type et_new_phone " + phone);
    d.act("tap tv_new_sms");
    d.act("type et_new_sms 123456");
    d.act("tap btn_ok");
    // Dismisses the success dialog before logging in again.
    d.act("tap 我知道了");
    Session.logIn(d, phone, "abc123");
    assertTrue(d.texts().toString(), d.activity() instanceof HomeActivity);
  }
}
