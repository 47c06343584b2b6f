/*
 * Drives the mall screens against a server whose carts, orders, coupons and views persist between
 * tests. Mall calls set up state directly and read it back to check what a screen sent. Tests that
 * touch the cart clear it first and again at the end, since totals, badges and limits depend on
 * what it holds. setUp picks store 1 through shop_id before any screen loads, and tests needing
 * store 2 overwrite it.
 */
package com.quadefen.multipro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.NumberFormatUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** The mall: home, goods detail, cart, confirm order and the pay screen. */
@RunWith(tools.ServerRunner.class)
public class ShopFlowTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    CommonPrefs.getInstance().putString("shop_id", "1"); // the store the home screen picked
  }

  /**
   * Builds the pay screen's intent, with the order number as id, the total as a double under
   * entity, and type 1. This lets a test start at payment with an order made through Mall.
   */
  private Intent pay(String orderNo, double total) {
    return new Intent(RuntimeEnvironment.getApplication(), ShopPayActivity.class)
        .putExtra("id", orderNo).putExtra("entity", total).putExtra("type", 1);
  }

  /**
   * Looks the view up by its id name, which must name a TextView or the cast fails.
   */
  private String text(String id) {
    return ((TextView) d.view(id)).getText().toString();
  }

  @Test
  @org.robolectric.annotation.Config(qualifiers = "h1200dp") // both rows on screen
  public void cartRowsChangeUntickDeleteAndSettle() throws Exception {
    // Clearing first makes the two rows added here the only ones, so the row order and the totals
    // are known.
    Mall.clearCart();
    Mall.post("community/shopcart/addShopCart", "storeId", "1", "productId", "101"); // 5.9
    Mall.post("community/shopcart/addShopCart", "storeId", "1", "productId", "102"); // 3.9
    d.open(com.quadefen.multipro.main.UserMainActivity.class);
    d.act("tap tv_tab_cart");
    assertTrue(d.texts().contains("有机小白菜") && d.texts().contains("西红柿"));
    d.act("tap tv_plus"); // the first row
    assertEquals("2", text("tv_modify"));
    // Two of 5.9 plus one of 3.9 gives 15.7. Back at one each the total is 9.8, and unticking the
    // 5.9 row leaves 3.9.
    assertEquals("¥15.7", text("tv_total_price"));
    d.act("tap tv_minus");
    d.act("tap tv_minus"); // stops at 1
    assertEquals("1", text("tv_modify"));
    assertEquals("¥9.8", text("tv_total_price"));
    d.act("tap iv_status"); // untick the first
    assertEquals("¥3.9", text("tv_total_price"));
    // After tv_right the same btn_go_pay deletes the ticked row behind a 确定 confirm. A second
    // tv_right restores settling, which opens the confirm order once the remaining row is ticked
    // again.
    d.act("tap tv_right");
    d.act("tap btn_go_pay"); // delete the ticked row
    d.act("tap 确定");
    assertFalse(d.texts().contains("西红柿"));
    d.act("tap tv_right");
    d.act("tap iv_status");
    d.act("tap btn_go_pay");
    assertEquals(ShopSubmitOrderActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("有机小白菜"));
    // Cleared at the end as well, since other tests count on an empty cart.
    Mall.clearCart();
  }

  @Test
  public void cartStopsAtTheGoodsLimit() throws Exception {
    Mall.clearCart();
    for (int i = 0; i < 19; i++) Mall.post("community/shopcart/addShopCart", "storeId", "1", "productId", "103"); // 有机小白菜 1kg: 20 a person
    // The early cart still shows 19, so its plus is sent to the server and refused there, while
    // the current cart holds its own plus at 20.
    Driver early = new Driver(); // a cart left open at 19
    early.open(com.quadefen.multipro.main.UserMainActivity.class);
    early.act("tap tv_tab_cart");
    d.open(com.quadefen.multipro.main.UserMainActivity.class);
    d.act("tap tv_tab_cart");
    assertEquals("限购20件", text("tv_xiangou"));
    d.act("tap tv_plus");
    d.act("tap tv_plus"); // stops at the limit
    assertEquals("20", text("tv_modify"));
    early.act("tap tv_plus"); // the server refuses the 21st
    assertEquals("每人限购20件", ShadowToast.getTextOfLatestToast());
    Mall.clearCart();
  }

  @Test
  public void addToCartStopsAtTheLimitLessWhatWasBought() throws Exception {
    Mall.clearCart();
    // One paid piece counts against the limit of 20. The 18 in the cart plus one add reach 20, and
    // the next add is refused.
    Mall.post("community/productinfo/orderPay", "orderNo", Mall.newOrder("103", 1), "isWallet", "1", "payType", "5"); // 1 of 20 bought
    for (int i = 0; i < 18; i++) Mall.post("community/shopcart/addShopCart", "storeId", "1", "productId", "103");
    d.open(new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("id", "103"));
    d.act("tap tv_add_cart"); // the 19th: 20 with the one bought
    assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
    d.act("tap tv_add_cart");
    assertEquals("每人限购20件", ShadowToast.getTextOfLatestToast());
    d.open(new Intent(RuntimeEnvironment.getApplication(), ShopSubmitOrderActivity.class)
        .putExtra("type", 1).putExtra("entity", "103,20")); // a line past it is refused too
    // Opening the confirm screen with 20 of product 103 skips the cart. The toast is reset so the
    // assert reads only the submit's refusal, not the earlier add-to-cart one.
    ShadowToast.reset();
    d.act("tap tv_submit");
    assertEquals("每人限购20件", ShadowToast.getTextOfLatestToast());
    Mall.clearCart();
  }

  @Test
  public void paidOrdersCountAsSoldAndBought() throws Exception {
    // Only this paid order of 2 counts. The sold count reads 2, not 3, and the bought count is 2
    // for the seeded user and 0 for a new account.
    Mall.post("community/productinfo/orderPay", "orderNo", Mall.newOrder("201", 2), "isWallet", "1", "payType", "5");
    Mall.newOrder("201", 1); // unpaid: not counted
    d.open(new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("id", "201"));
    assertEquals("已售2", text("tv_sold_num"));
    d.act("tap tv_buy_now");
    assertEquals("每人限购99件，您已购买2件", text("tv_xian"));
    Session.signInNew(d); // another user: the same sold count, none bought
    d.open(new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("id", "201"));
    assertEquals("已售2", text("tv_sold_num"));
    d.act("tap tv_buy_now");
    assertEquals("每人限购99件，您已购买0件", text("tv_xian"));
  }

  @Test
  public void eachStoreHasItsOwnCart() throws Exception {
    Mall.clearCart();
    Mall.post("community/shopcart/addShopCart", "storeId", "1", "productId", "101");
    // The row added for store 1 must not show in store 2's cart, which the detail's cart screen
    // lists under 社区生鲜店.
    CommonPrefs.getInstance().putString("shop_id", "2"); // the user switched to 社区生鲜店
    d.open(ShopHomeActivity.class);
    d.act("tap 西红柿");
    d.act("tap tv_add_cart");
    d.act("tap toolbar_cart"); // the goods detail's cart screen
    java.util.List<String> t = d.texts();
    assertTrue(t.toString(), t.contains("社区生鲜店") && t.contains("西红柿") && !t.contains("有机小白菜")); // not store 1's
    Mall.clearCart();
  }

  @Test
  public void eachAccountHasItsOwnCart() throws Exception {
    Mall.clearCart();
    Mall.post("community/shopcart/addShopCart", "storeId", "1", "productId", "101"); // the seeded user's
    Session.signInNew(d);
    d.open(ShopHomeActivity.class);
    // The seeded user's cart holds a row, yet the new account's cart badge stays hidden and its
    // cart tab lists nothing of it.
    assertFalse(d.view("tv_cart_number").isShown()); // no count on the store's cart
    d.open(com.quadefen.multipro.main.UserMainActivity.class);
    d.act("tap tv_tab_cart");
    assertFalse(d.texts().contains("有机小白菜"));
    Session.signIn(d); // the seeded user keeps it
    d.open(com.quadefen.multipro.main.UserMainActivity.class);
    d.act("tap tv_tab_cart");
    assertTrue(d.texts().contains("有机小白菜"));
    Mall.clearCart();
  }

  @Test
  public void pickUpIsAtTheOrderingStore() throws Exception {
    CommonPrefs.getInstance().putString("shop_id", "2"); // 社区生鲜店
    // entity is productId,count, so this opens the confirm order for one of product 102 while
    // shop_id names store 2.
    d.open(new Intent(RuntimeEnvironment.getApplication(), ShopSubmitOrderActivity.class)
        .putExtra("type", 1).putExtra("entity", "102,1"));
    // Switching to pick-up fills the name and address from store 2, the ordering store.
    d.act("tap tv_to_store");
    assertEquals("社区生鲜店", text("tv_name"));
    assertEquals("建国路9号", text("tv_address"));
    d.act("tap layout_adress"); // the pick-up points: the stores kept
    d.act("tap 社区生鲜店");
    assertEquals("4000001002", text("tv_phone"));
    d.act("tap tv_submit");
    // After submit, the current activity's id extra is the new order number, which opens that
    // order's detail.
    d.open(new Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.order.OrderDetailActivity.class)
        .putExtra("id", d.activity().getIntent().getStringExtra("id")));
    assertEquals("4000001002", text("tv_address_phone")); // store 2's phone, not store 1's
  }

  @Test
  public void theAddressRowPicksAnotherAddress() throws Exception {
    // Amy is added beside the default Tom, so the address list reached from tv_phone offers a
    // second choice.
    Mall.post("community/appuserreceiveraddress/add", "receiverName", "Amy", "receiverPhone", "13900000009",
        "receiverDistrict", "北京市-北京市-朝阳区", "receiverAddress", "光华路5号");
    d.open(new Intent(RuntimeEnvironment.getApplication(), ShopSubmitOrderActivity.class)
        .putExtra("type", 1).putExtra("entity", "102,1"));
    d.act("tap tv_phone"); // the address row
    d.act("tap Amy");
    assertEquals(ShopSubmitOrderActivity.class, d.activity().getClass());
    assertEquals("Amy", text("tv_name"));
  }

  @Test
  public void couponAtCheckoutLowersTotalAndIsUsed() throws Exception {
    Mall.post("community/usercoupon/addUserCouponDetail", "couponId", "c2"); // claim 满100减15 (if not yet)
    d.open(new Intent(RuntimeEnvironment.getApplication(), ShopSubmitOrderActivity.class)
        .putExtra("type", 1).putExtra("entity", "301,9")); // 9 x 12 = 108
    assertEquals("¥108", text("tv_total"));
    d.act("tap tv_coupon");
    assertEquals(ShopCouponListActivity.class, d.activity().getClass());
    d.act("tap 满100减15");
    // 9 of product 301 at 12 make 108, over the coupon's 100 threshold, so choosing it takes 15
    // off and leaves 93.
    assertEquals("¥93", text("tv_total"));
    d.act("tap tv_submit");
    String orderNo = d.activity().getIntent().getStringExtra("id");
    // The server's totalFee must match the reduced 93, and the used coupon must no longer be in
    // the user's list.
    assertEquals(93, Mall.post("community/orderinfo/getOrderDetails", "orderNo", orderNo)
        .getAsJsonObject("data").get("totalFee").getAsDouble(), 0.001);
    assertFalse(Mall.post("community/usercoupon/listCoupon").toString().contains("满100减15"));
  }

  @Test
  public void newAccountIsOfferedNoneOfTheOthersCoupons() throws Exception {
    tools.Session.signInNew(d); // the seeded user holds 满50减5, which fits this order
    d.open(new Intent(RuntimeEnvironment.getApplication(), ShopSubmitOrderActivity.class)
        .putExtra("type", 1).putExtra("entity", "301,9"));
    assertFalse(d.view("tv_coupon").isEnabled()); // 无可用优惠券
  }

  @Test
  public void viewedGoodsAreListedInHistory() throws Exception {
    // The seeded account's request is one viewer and the new account's visit the second, which
    // gives 已有2人浏览.
    Mall.post("community/productinfo/getProductInfoDetail", "productId", "102", "storeId", "1"); // the seeded account looks too
    Session.signInNew(d);
    d.open(ShopHomeActivity.class);
    d.act("tap 西红柿");
    d.act("back");
    d.open(com.quadefen.multipro.home.MyBrowsingHistoryActivity.class);
    assertEquals("西红柿", text("tv_good_name")); // the latest look comes first
    assertEquals("已有2人浏览", text("tv_collect_people"));
    d.act("tap 西红柿");
    assertEquals(ShopGoodsDetailActivity.class, d.activity().getClass());
  }

  @Test
  public void homeToDetailAddsToCart() throws Exception {
    d.open(ShopHomeActivity.class);
    assertTrue(d.texts().contains("水果"));
    d.act("tap 西红柿");
    assertEquals(ShopGoodsDetailActivity.class, d.activity().getClass());
    d.act("tap tv_add_cart");
    assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
    // The server's cart list is checked too, not only the toast.
    assertTrue(Mall.post("community/shopcart/list").toString().contains("\"productId\":\"102\""));
    Mall.clearCart();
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
    // The order number is read from the pay screen's intent. It must appear on the success page,
    // and the server must report state 2, paid.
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
    // The loop waits at most ten times 500 ms for a toast.
    for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) d.act("wait 500"); // Alipay answers on its thread
    assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    assertEquals(1, Mall.state(orderNo));
    d.act("tap tv_wx");
    d.act("tap btn_pay");
    assertEquals(ShopPayActivity.class, d.activity().getClass());
    // Neither the Alipay failure nor the WeChat tap pays the order, which stays at state 1. WeChat
    // also leaves the pay screen open.
    assertEquals(1, Mall.state(orderNo));
  }

  @Test
  public void walletShortfallIsLeftToPay() throws Exception {
    String orderNo = Mall.newOrder("301", 20); // 240 > the wallet
    double wallet = Mall.post("community/productinfo/payPage", "orderNo", orderNo)
        .getAsJsonObject("data").get("accountPrice").getAsDouble();
    d.open(pay(orderNo, 240));
    java.util.List<String> t = d.texts(); // price, wallet balance, what is left to pay
    // The amount to pay is the total less the wallet balance from payPage, formatted by
    // formatPlain, and is read as the text right after the 需要支付 label. A wallet of 200 would give
    // ¥40.
    assertEquals("¥" + NumberFormatUtil.formatPlain(240 - wallet), t.get(t.indexOf("需要支付") + 1));
    assertTrue(t.containsAll(java.util.Arrays.asList("微信支付", "支付宝", "立即支付"))); // the pay choices in the app's words
    d.act("tap layout_my_qianbao"); // wallet off: all of it is left
    t = d.texts();
    assertEquals("¥240", t.get(t.indexOf("需要支付") + 1));
  }

  @Test
  public void buyDialogChoosesASpec() throws Exception {
    d.open(ShopHomeActivity.class);
    d.act("tap 有机小白菜"); // 500g at 5.9; its family also holds 1kg at 10.9, 20 a person
    d.act("tap tv_buy_now");
    // Choosing 1kg moves the dialog's price and limit and the page's price and limit behind it to
    // that spec.
    d.act("tap 1kg");
    assertEquals("已选择：1kg", text("select_sku_tv"));
    assertEquals("¥10.90", text("tv_price_dialog")); // the dialog's price and limit follow the spec
    assertTrue(text("tv_xian"), text("tv_xian").startsWith("每人限购20件"));
    TextView price = d.activity().findViewById(com.quadefen.multipro.R.id.tv_price); // the page's, above the dialog
    assertEquals("¥10.90", price.getText().toString());
    assertEquals("每人限购20件", ((TextView) d.activity().findViewById(com.quadefen.multipro.R.id.tv_limit)).getText().toString());
    d.act("tap 500g");
    // The first tap deselects 500g and the second selects it again, which returns the page to
    // 5.90.
    d.act("tap 500g"); // off, then on again
    assertEquals("¥5.90", price.getText().toString());
    d.act("tap 1kg");
    d.act("tap btn_buy_sure");
    assertEquals(ShopSubmitOrderActivity.class, d.activity().getClass());
    // The submit screen gets 103,1, so the 1kg spec is product 103, the same goods the limit tests
    // use.
    assertEquals("103,1", d.activity().getIntent().getStringExtra("entity")); // the 1kg goods
  }
}
