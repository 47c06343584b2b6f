package com.quadefen.multipro.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

// the server keeps the orders for the class: the one order of 洗衣液 runs before its stock is used up
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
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

  private static void orderPage(Driver d, int more) throws Exception {
    d.open(ShareListActivity.class);
    d.act("tap 洗衣液");
    d.act("tap btn_buy");
    for (int i = 0; i < more; i++) d.act("tap iv_add"); // stops at the stock left
    d.act("tap btn_buy_sure");
  }

  @Test
  public void ordersTakeTheStockAndOnePastItIsRefused() throws Exception {
    Driver early = new Driver(); // an order page for one piece, opened while some are left
    orderPage(early, 0);
    orderPage(d, 4); // 5 left, or 4 after the other test's order
    d.act("tap tv_submit"); // all that is left
    d.open(ShareListActivity.class);
    d.act("tap 洗衣液");
    assertFalse(d.view("btn_buy").isEnabled());
    assertEquals("已售1", ((android.widget.TextView) d.view("tv_sold_num")).getText().toString()); // the other test's paid order; this one is unpaid
    early.act("tap tv_submit");
    assertEquals("库存不足，仅剩0件", ShadowToast.getTextOfLatestToast());
    assertTrue(early.activity() instanceof ShareSubmitActivity);
  }

  @Test // the class's first: the app reads the clipboard on coming back only while no earlier test's screens stay started
  public void copiedShareWordOpensItsGoodsNamingTheSharer() throws Exception {
    d.open(ShareListActivity.class);
    for (String step : new String[] {"tap 洗衣液", "tap btn_share", "tap 去分享", "tap tv_copy"}) d.act(step); // the seeded user shares it
    android.content.ClipboardManager cb = (android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    String word = cb.getPrimaryClip().getItemAt(0).getText().toString();
    Session.signInNew(d); // another account copies it
    d.act("copy ￥SH801-999￥"); // no such sharer: nothing opens
    d.act("wait 1500");
    assertFalse(d.activity() instanceof ShareGoodDialogActivity);
    d.act("copy " + word);
    d.act("wait 1500");
    assertTrue(d.activity() instanceof ShareGoodDialogActivity);
    assertTrue(d.texts().toString(), d.texts().contains("用户0000邀你购买") && d.texts().contains("洗衣液"));
    d.act("tap btn_look");
    assertTrue(d.activity() instanceof ShareDetailActivity);
    assertTrue(d.texts().toString(), d.texts().contains("洗衣液"));
  }
}
