package com.quadefen.multipro.share;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class ShareListActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    Session.signIn(d);
    CommonPrefs.getInstance().putString("merId", "1");
    CommonPrefs.getInstance().putString("shop_id", "1");
  }

  @Test
  public void listToDetailOrderAndPay() throws Exception {
    d.open(ShareListActivity.class);
    d.act("tap 洗衣液");
    assertTrue(d.activity() instanceof ShareDetailActivity);
    assertTrue(d.texts().toString(), d.texts().contains("立即购买"));
    assertNotEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    d.act("tap btn_buy");
    d.act("tap btn_buy_sure");
    assertTrue(d.activity() instanceof ShareSubmitActivity);
    assertTrue(d.texts().toString(), d.texts().contains("Tom") && d.texts().contains("¥19.9"));
    d.act("tap tv_submit");
    d.act("tap btn_pay");
    assertTrue(d.activity() instanceof com.quadefen.multipro.shop.ShopPaySuccessActivity);
  }
}
