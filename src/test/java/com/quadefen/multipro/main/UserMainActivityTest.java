package com.quadefen.multipro.main;

import static org.junit.Assert.*;

import android.content.Intent;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class UserMainActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void switchingMerchantOpensStoreHomeAndTabs() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    assertTrue(d.activity() instanceof UserMainActivity);
    assertTrue(d.texts().contains("社区便利店"));
    d.act("tap tv_tab_cart");
    assertTrue(d.texts().toString(), d.texts().toString().contains("购物车(")); // other tests may fill the cart
    d.act("tap tv_tab_msg");
    assertTrue(d.texts().contains("订单消息"));
    d.act("tap tv_tab_mine");
    assertTrue(d.texts().contains("待付款"));
  }

  @Test
  public void loginExpiredTypeGoesToLogin() throws Exception {
    Driver d = new Driver();
    d.open(new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class).putExtra("type", 2));
    assertTrue(d.activity() instanceof LoginActivity);
  }
}
