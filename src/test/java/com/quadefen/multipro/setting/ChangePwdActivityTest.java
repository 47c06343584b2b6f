/*
 * Tests the change-password screen. formRules fills all three fields so btn_ok enables, then
 * satisfies one rule at a time and reads the toast each submit shows. newPasswordLogsIn sets
 * abc1234 on a fresh account and logs in with it.
 */
package com.quadefen.multipro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.quadefen.multipro.home.HomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** Change password: the form's rules, checked in order before anything is sent. */
@RunWith(tools.ServerRunner.class)
public class ChangePwdActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /**
   * A refused form shows its reason only as a toast, so the latest toast is returned.
   */
  private String submit() throws Exception {
    d.act("tap btn_ok");
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void formRules() throws Exception {
    Session.signIn(d);
    d.open(ChangePwdActivity.class);
    assertFalse(d.view("btn_ok").isEnabled()); // enabled only when all three fields have input
    ((EditText) d.view("et_sms")).setText(" ");
    d.act("type et_password 12345");
    d.act("type et_password_again 12345");
    assertTrue(d.view("btn_ok").isEnabled());
    assertEquals("验证码不能为空", submit()); // a blank code passes the watcher, not the check
    d.act("type et_sms 123456");
    // Five characters and nineteen characters both fall outside 6-18, so both get the same toast.
    assertEquals("请将密码限制在6-18位", submit());
    d.act("type et_password 1234567890123456789");
    assertEquals("请将密码限制在6-18位", submit());
    // A six-digit password against the five-digit confirm passes the length rule, and the mismatch
    // is reported.
    d.act("type et_password 123456");
    assertEquals("两次密码不一致", submit());
    ((EditText) d.view("et_password_again")).setText(" ");
    assertEquals("请输入确认密码", submit());
  }

  @Test
  public void newPasswordLogsIn() throws Exception {
    // signInNew answers the new account's phone, which the login after the change needs.
    String phone = Session.signInNew(d);
    d.open(ChangePwdActivity.class);
    d.act("tap tv_sms");
    d.act("type et_sms 123456");
    d.act("type et_password abc1234");
    d.act("type et_password_again abc1234");
    d.act("tap btn_ok");
    d.act("tap 我知道了");
    Session.logIn(d, phone, "abc1234");
    assertTrue(d.texts().toString(), d.activity() instanceof HomeActivity);
  }
}
