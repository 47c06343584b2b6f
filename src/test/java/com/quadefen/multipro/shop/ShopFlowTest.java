package com.quadefen.multipro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.NumberFormatUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

/** The mall: home, goods detail, cart, confirm order and the pay screen. */
@RunWith(tools.ServerRunner.class)
public class ShopFlowTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    CommonPrefs.getInstance().putString("shop_id", "1"); // the store the home screen picked
  }

  private Intent pay(String orderNo, double total) {
    return new Intent(RuntimeEnvironment.getApplication(), ShopPayActivity.class)
        .putExtra("id", orderNo).putExtra("entity", total).putExtra("type", 1);
  }

  @Test
  public void homeToDetailAddsToCart() throws Exception {
    d.open(ShopHomeActivity.class);
    assertTrue(d.texts().contains("水果"));
    d.act("tap 西红柿");
    assertEquals(ShopGoodsDetailActivity.class, d.activity().getClass());
    d.act("tap tv_add_cart");
    assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
    assertTrue(Mall.post("community/shopcart/list").toString().contains("\"productId\":\"102\""));
  }

  @Test
  public void buyNowConfirmAndPayFromWallet() throws Exception {
    d.open(ShopHomeActivity.class);
    d.act("tap 有机小白菜");
    d.act("tap tv_buy_now");
    d.act("tap btn_buy_sure");
    assertEquals(ShopSubmitOrderActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("Tom")); // the default address
    d.act("tap tv_submit");
    assertEquals(ShopPayActivity.class, d.activity().getClass());
    String orderNo = d.activity().getIntent().getStringExtra("id");
    assertTrue(d.texts().contains("¥0")); // the wallet covers it all
    d.act("tap btn_pay");
    assertEquals(ShopPaySuccessActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains(orderNo));
    assertEquals(2, Mall.state(orderNo));
  }

  @Test
  public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
    String orderNo = Mall.newOrder("202", 1);
    d.open(pay(orderNo, 6.5));
    d.act("tap layout_my_qianbao"); // wallet off
    d.act("tap tv_ali");
    d.act("tap btn_pay");
    for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) d.act("wait 500"); // Alipay answers on its thread
    assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    assertEquals(1, Mall.state(orderNo));
    d.act("tap tv_wx");
    d.act("tap btn_pay");
    assertEquals(ShopPayActivity.class, d.activity().getClass());
    assertEquals(1, Mall.state(orderNo));
  }

  @Test
  public void walletShortfallIsLeftToPay() throws Exception {
    String orderNo = Mall.newOrder("301", 20); // 240 > the wallet
    double wallet = Mall.post("community/productinfo/payPage", "orderNo", orderNo)
        .getAsJsonObject("data").get("accountPrice").getAsDouble();
    d.open(pay(orderNo, 240));
    java.util.List<String> t = d.texts(); // price, wallet balance, what is left to pay
    assertEquals("¥" + NumberFormatUtil.formatPlain(240 - wallet), t.get(t.indexOf("need pay label") + 1));
    d.act("tap layout_my_qianbao"); // wallet off: all of it is left
    t = d.texts();
    assertEquals("¥240", t.get(t.indexOf("need pay label") + 1));
  }
}
