/*
 * Registers new phones through the register form and checks the form's password rules and the
 * server's refusal of a phone already in use. A new account's token is stored, and its phone fills
 * in the booking form of store 1.
 */
package com.quadefen.multipro.login;

import static org.junit.Assert.*;

import android.widget.TextView;
import com.quadefen.multipro.R;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.yuyue.YuyueListActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

@RunWith(tools.ServerRunner.class)
public class RegisterActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /**
   * Builds an eleven-digit number from 139 and the last eight digits of the microsecond clock,
   * zero-padded: a nanoTime of 123456789012345 gives 123456789012, whose last eight digits make
   * 13956789012.
   */
  static String newPhone() {
    return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
  }

  /** Fills the register form (code asked for, agreement accepted) and taps register. */
  static void register(Driver d, String phone, String pwd, String again) throws Exception {
    d.open(RegisterActivity.class);
    d.act("type et_phone " + phone);
    d.act("tap tv_sms");
    d.act("type et_sms 123456");
    d.act("type et_password " + pwd);
    d.act("type et_password_again " + again);
    d.act("tap tv_agree");
    d.act("tap btn_regist");
    // Lets the server reply before the caller checks the screen or the toast.
    d.act("wait 1000");
  }

  @Test
  public void newPhoneRegistersAndOpensHome() throws Exception {
    Driver d = new Driver();
    register(d, newPhone(), "abc123", "abc123");
    assertTrue(d.activity() instanceof HomeActivity);
    assertFalse(DbManager.getToken().isEmpty());
  }

  @Test
  public void newAccountsPhoneFillsTheBookingForm() throws Exception {
    Driver d = new Driver();
    String phone = newPhone();
    register(d, phone, "abc123", "abc123");
    CommonPrefs.getInstance().putString("shop_id", "1"); // as the store screen leaves it
    d.open(YuyueListActivity.class);
    // Picks the service 烫发 from the booking list; submitting it opens the form whose phone field
    // the test reads.
    d.act("tap 烫发");
    d.act("tap btn_submit");
    assertEquals(phone, ((TextView) d.activity().findViewById(R.id.et_phone)).getText().toString());
  }

  @Test
  public void formRulesAndServerRefusals() throws Exception {
    Driver d = new Driver();
    // The first call types two different passwords and the second a five-character one; each
    // result is checked against the latest toast.
    register(d, newPhone(), "abc123", "abc124");
    assertEquals("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4", ShadowToast.getTextOfLatestToast());
    register(d, newPhone(), "abc12", "abc12");
    assertEquals("\u8bf7\u5c06\u5bc6\u7801\u9650\u5236\u57286-18\u4f4d", ShadowToast.getTextOfLatestToast());
    // 13800000000 is expected to be registered already, so the server refuses it and the register
    // screen stays open.
    register(d, "13800000000", "abc123", "abc123");
    assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    assertTrue(d.activity() instanceof RegisterActivity);
  }
}
