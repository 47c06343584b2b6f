/*
 * Resets a password through the forgotten-password form and then logs in with the new one; an
 * unregistered phone is refused and the form stays open. The reset helper sends the fixed code
 * 123456 and types the same password into both fields.
 */
package com.quadefen.multipro.login;

import static org.junit.Assert.*;

import com.quadefen.multipro.home.HomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

@RunWith(tools.ServerRunner.class)
public class ForgetPwdActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  private static void reset(Driver d, String phone, String pwd) throws Exception {
    d.open(ForgetPwdActivity.class);
    d.act("type et_phone " + phone);
    d.act("tap tv_sms");
    d.act("type et_sms 123456");
    d.act("type et_password " + pwd);
    d.act("type et_password_again " + pwd);
    d.act("tap btn_ok");
    // Gives the server's answer time to arrive before the caller reads the screen or the toast.
    d.act("wait 1000");
  }

  @Test
  public void resetPasswordThenLoginWithIt() throws Exception {
    Driver d = new Driver();
    // A fresh phone, registered first, so the reset has an account to act on.
    String phone = RegisterActivityTest.newPhone();
    RegisterActivityTest.register(d, phone, "abc123", "abc123");
    reset(d, phone, "new456");
    assertTrue(d.texts().contains("密码修改成功，请重新登录"));
    d.act("tap 我知道了");
    d.open(LoginActivity.class);
    d.act("type et_phone " + phone);
    d.act("type et_password new456");
    d.act("tap btn_login");
    d.act("wait 1000");
    assertTrue(d.activity() instanceof HomeActivity);
  }

  @Test
  public void unknownPhoneIsRefused() throws Exception {
    Driver d = new Driver();
    reset(d, RegisterActivityTest.newPhone(), "new456");
    assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    assertTrue(d.activity() instanceof ForgetPwdActivity);
  }
}
