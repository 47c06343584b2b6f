/*
 * Covers password and SMS login, a wrong password, a login elsewhere that ends this session, and
 * an account that has been logged off. A success is judged by the screen that follows and by the
 * token and user id that DbManager returns. A failure is judged by the latest toast and by the
 * login screen staying in front.
 */
package com.quadefen.multipro.login;

import static org.junit.Assert.*;

import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.HomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class LoginActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void passwordLoginOpensHomeAndStoresToken() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    assertTrue(d.activity() instanceof HomeActivity);
    assertFalse(DbManager.getToken().isEmpty());
    assertFalse(DbManager.getUserId().isEmpty());
  }

  @Test
  public void wrongPasswordShowsServerErrorAndStays() throws Exception {
    Driver d = new Driver();
    d.open(LoginActivity.class);
    d.act("type et_phone " + Session.PHONE);
    d.act("type et_password 999999");
    d.act("tap btn_login");
    d.act("wait 1000");
    assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    assertTrue(d.activity() instanceof LoginActivity);
    // A refused login leaves no token behind.
    assertTrue(DbManager.getToken().isEmpty());
  }

  @Test
  public void smsLoginNeedsAgreementThenOpensHome() throws Exception {
    Driver d = new Driver();
    d.open(LoginActivity.class);
    d.act("tap btn_switch");
    // A phone nobody has registered, so the SMS login reaches home without an existing account.
    d.act("type et_phone " + RegisterActivityTest.newPhone());
    d.act("tap tv_sms");
    d.act("type et_sms 123456");
    d.act("type et_password abc123");
    // Phone, code and password are all filled in, yet the button stays disabled until the
    // agreement is ticked.
    assertFalse(d.view("btn_login").isEnabled());
    d.act("tap tv_agree");
    assertTrue(d.view("btn_login").isEnabled());
    d.act("tap btn_login");
    d.act("wait 1000");
    assertTrue(d.activity() instanceof HomeActivity);
  }

  @Test
  public void loginElsewhereSendsThisOneBackToLogin() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    // Logs the same account in once more, straight at the server and outside the app, so the token
    // the app holds is no longer the latest.
    com.quadefen.multipro.shop.Mall.post("community/sysAppUserInfo/selectUserLogin", "userAccount", Session.PHONE,
        "password", com.quadefen.multipro.utils.EncryptUtils.encrypt(Session.PASSWORD), "status", "1");
    d.act("tap button_mine"); // its next request carries the superseded token
    assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
    assertTrue(d.activity() instanceof LoginActivity);
  }

  @Test
  public void loggedOffAccountCannotLogIn() throws Exception {
    Driver d = new Driver();
    String phone = Session.signInNew(d);
    // Logs off the new account: the code is requested and typed, the confirm dialog is accepted
    // and the notice is dismissed, which leaves the login screen.
    d.open(com.quadefen.multipro.setting.LogOffActivity.class);
    d.act("tap tv_sms");
    d.act("type et_sms 123456");
    d.act("tap btn_ok");
    d.act("tap 确定");
    d.act("tap 我知道了");
    assertTrue(d.texts().toString(), d.activity() instanceof LoginActivity);
    d.act("type et_phone " + phone);
    d.act("type et_password abc123");
    d.act("tap btn_login");
    assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    assertTrue(d.activity() instanceof LoginActivity);
  }
}
