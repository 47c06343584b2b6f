package com.quadefen.multipro.home;

import static org.junit.Assert.*;

import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class HomeMineFragmentTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void logoutAsksThenClearsUserAndOpensLoginThenLoginAgain() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap button_mine");
    d.act("tap btn_exit");
    assertTrue(d.texts().toString(), d.texts().contains("确定退出登录？"));
    d.act("tap " + RuntimeEnvironment.getApplication().getString(com.quadefen.multipro.R.string.dialog_ok));
    assertTrue(d.activity() instanceof LoginActivity);
    assertTrue(android.text.TextUtils.isEmpty(DbManager.getUserId()));
    d.act("type et_password " + Session.PASSWORD); // log in again in the same run: home, not a stale login
    d.act("tap btn_login");
    assertTrue(d.activity() instanceof HomeActivity);
    d.act("tap button_mine");
    assertTrue(d.texts().toString(), d.texts().contains("用户0000"));
  }
}
