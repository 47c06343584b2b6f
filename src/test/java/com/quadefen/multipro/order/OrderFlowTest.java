/*
 * Robolectric tests of the mall's order screens: the goods order list with its state tabs, its
 * details, cancelling, the pay page's method choice, confirming receipt and evaluating. Orders are
 * created on the test server through Mall before any screen opens, and Mall.state reads an order's
 * status back from the server afterwards. Two kinds of screen are tested. The GoodsOrder screens
 * are opened after Session.signIn, while the OrderListActivity tests open the list without signing
 * in. The helpers build the Intents for the list, goods list and detail screens and tell whether a
 * view is shown.
 */
package com.quadefen.multipro.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.quadefen.multipro.shop.Mall;
import com.quadefen.multipro.shop.ShopPayActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

/** The mall's orders: the list and its state tabs, details, cancel, the pay page's choice, confirm receipt, evaluate. */
@RunWith(tools.ServerRunner.class)
public class OrderFlowTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /**
   * The "position" extra picks the list's tab; these tests open 1 for unpaid orders and 2 for
   * shipped ones.
   */
  private Intent list(int tab) {
    return new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("position", tab);
  }

  /**
   * The tab is passed as a string extra; "1" opens the to-pay tab and "0" the screen whose state
   * tabs are tapped next.
   */
  private Intent goodsOrders(String tab) {
    return new Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.order.ui.GoodsOrderListActivity.class)
        .putExtra("choiceType", tab);
  }

  /**
   * The details screen looks the order up by the "orderNo" extra.
   */
  private Intent detail(String orderNo) {
    return new Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.order.ui.GoodsOrderDetailsActivity.class)
        .putExtra("orderNo", orderNo);
  }

  /**
   * Resolves the id's name at run time, and isShown is false if the view or any parent of it is
   * not visible.
   */
  private boolean shown(String id) {
    return d.activity().findViewById(d.activity().getResources().getIdentifier(id, "id", d.activity().getPackageName())).isShown();
  }

  @Test
  public void goodsOrderTabsListOrdersByStatus() throws Exception {
    // newOrder makes an unpaid order of product 101 and shippedOrder a paid, shipped one of 202;
    // both answer the order number.
    String unpaid = Mall.newOrder("101", 1), shipped = Mall.shippedOrder("202");
    tools.Session.signIn(d); // the MVP order screens list the signed-in user's orders
    d.open(goodsOrders("0"));
    d.act("tap order_pending_payment_tv");
    assertTrue(d.texts().contains("订单编号：" + unpaid));
    assertFalse(d.texts().contains("订单编号：" + shipped));
    d.act("tap order_processing_tv");
    assertTrue(d.texts().contains("订单编号：" + shipped));
    assertFalse(d.texts().contains("订单编号：" + unpaid));
    d.act("tap order_closed_tv");
    // Neither order is closed, so the closed tab must not list the shipped one.
    assertFalse(d.texts().contains("订单编号：" + shipped));
  }

  @Test
  public void goodsOrderRowOpensItsDetails() throws Exception {
    String no = Mall.newOrder("102", 1);
    tools.Session.signIn(d);
    d.open(goodsOrders("1"));
    d.act("tap 订单编号：" + no); // the newest order comes first
    assertEquals(com.quadefen.multipro.order.ui.GoodsOrderDetailsActivity.class, d.activity().getClass());
    // The row's tap hands its number to the details screen through the "orderNo" extra.
    assertEquals(no, d.activity().getIntent().getStringExtra("orderNo"));
  }

  @Test
  public void goodsOrderDetailShowsTheBlockOfItsDeliveryType() throws Exception {
    String delivery = Mall.newOrder("101", 1);
    // A second order is posted with deliveryType "1" and the store's own address 建国路9号, as a
    // pick-up order; its number is read from data.orderNo.
    String pickUp = Mall.post("community/productinfo/directSubmitOrder", "storeId", "1", "productId", "102", "productNum", "1",
        "deliveryType", "1", "receiverName", "社区超市", "receiverPhone", "01000000001", "address", "建国路9号")
        .getAsJsonObject("data").get("orderNo").getAsString();
    tools.Session.signIn(d);
    d.open(detail(delivery));
    assertTrue(d.texts().toString(), d.texts().contains("建国路1号"));
    assertFalse(d.texts().contains("自提地址：建国路1号"));
    d.open(detail(pickUp));
    assertTrue(d.texts().contains("自提地址：建国路9号"));
    // texts() is matched by whole entries, so the address must only appear inside the labelled
    // pick-up line and never as a line of its own.
    assertFalse(d.texts().contains("建国路9号"));
  }

  @Test
  public void detailsGoodsAmountIsBeforeTheCoupon() throws Exception {
    // The submit screen takes its store from this preference.
    com.quadefen.multipro.utils.CommonPrefs.getInstance().putString("shop_id", "1"); // the store the home screen picked
    d.open(new Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.shop.ShopSubmitOrderActivity.class)
        .putExtra("type", 1).putExtra("entity", "201,6")); // 6 x 9.9
    d.act("tap tv_coupon");
    d.act("tap 满50减5");
    d.act("tap tv_submit");
    // The submit screen's current Intent carries the new order's "id", which the detail screen
    // opens with.
    d.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", d.activity().getIntent().getStringExtra("id")));
    // The goods amount is 6 x 9.90 = 59.40, before the coupon; the total is 59.40 - 5 = 54.40.
    assertEquals("¥59.40", ((android.widget.TextView) d.view("tv_goods_cost")).getText().toString());
    assertEquals("¥54.40", ((android.widget.TextView) d.view("tv_total_cost")).getText().toString());
  }

  @Test
  public void goodsOrderCancelsFromTheListAndTheDetail() throws Exception {
    String older = Mall.newOrder("101", 1), newer = Mall.newOrder("102", 1);
    tools.Session.signIn(d);
    d.open(goodsOrders("1"));
    // The first cancel button belongs to the newer order.
    d.act("tap cancel_order_bt"); // the newest order comes first
    d.act("tap confirm_bt");
    assertEquals("已取消", ShadowToast.getTextOfLatestToast());
    assertFalse(d.texts().contains("订单编号：" + newer)); // gone from the to-pay tab
    d.open(goodsOrders("1")); // entered again
    d.act("tap 订单编号：" + older);
    assertEquals(com.quadefen.multipro.order.ui.GoodsOrderDetailsActivity.class, d.activity().getClass());
    // The toast is cleared so that the next assertion proves the detail's cancel raised a toast of
    // its own.
    ShadowToast.reset();
    d.act("tap cancel_order_bt");
    d.act("tap confirm_bt");
    assertEquals("已取消", ShadowToast.getTextOfLatestToast());
    assertTrue(d.texts().contains("订单已关闭(外送)"));
    // The server records a cancelled order as state 8.
    assertEquals(8, Mall.state(older));
  }

  @Test
  public void goodsOrderPayPageChoosesWeChatOrAlipay() throws Exception {
    Mall.newOrder("101", 1);
    tools.Session.signIn(d);
    d.open(goodsOrders("1"));
    d.act("tap 立即支付");
    assertEquals(com.quadefen.multipro.order.ui.PayOrderActivity.class, d.activity().getClass());
    d.act("tap 微信支付");
    assertTrue(d.view("wx_iv").isSelected() && !d.view("ali_iv").isSelected());
    d.act("tap 支付宝");
    assertTrue(d.view("ali_iv").isSelected() && !d.view("wx_iv").isSelected());
  }

  @Test
  public void toPayTabCancelsAndPays() throws Exception {
    String keep = Mall.newOrder("101", 2), cancel = Mall.newOrder("102", 1);
    d.open(list(1));
    assertTrue(d.texts().contains("订单号：" + cancel));
    assertTrue(d.texts().contains("待付款"));
    // The first row is the newer order, the one to cancel.
    d.act("tap 取消订单"); // the newest order comes first
    d.act("tap 确定");
    assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    assertEquals(8, Mall.state(cancel));
    assertTrue(d.texts().contains("订单号：" + keep));
    // The kept order holds two pieces, and its count and total share one line.
    assertTrue(d.texts().contains("共2件商品，合计")); // its pieces, in one line
    d.act("tap 立即支付");
    assertEquals(ShopPayActivity.class, d.activity().getClass());
    // The pay screen gets the order number through the "id" extra.
    assertEquals(keep, d.activity().getIntent().getStringExtra("id"));
  }

  @Test
  public void detailShowsThePaymentRowsOfAPaidOrderOnly() throws Exception {
    String unpaid = Mall.newOrder("101", 1), paid = Mall.shippedOrder("202");
    d.open(list(1));
    d.act("tap 订单号：" + unpaid);
    // An unpaid order hides all three payment rows, while a paid one shows all of them.
    assertFalse(shown("tv_pay_time") || shown("tv_qianbao") || shown("tv_business_id"));
    d.open(list(2));
    d.act("tap 订单号：" + paid);
    assertTrue(shown("tv_pay_time") && shown("tv_qianbao") && shown("tv_business_id"));
  }

  /** A new unpaid divert order of one 牙膏 (120g); answers its number. */
  private static String divertOrder() throws Exception {
    // Product 601 is ordered once through the divert submit call, and the order number is read
    // from data.orderNo.
    return Mall.post("divert/divertSubmitOrderV2", "productId", "601", "num", "1").getAsJsonObject("data").get("orderNo").getAsString();
  }

  @Test
  public void goodsOrderDetailOpensItsDivertGoods() throws Exception {
    String no = divertOrder();
    tools.Session.signIn(d);
    d.open(goodsOrders("1"));
    d.act("tap 订单编号：" + no);
    d.act("tap goods_name_tv");
    // Tapping the goods name opens the goods' detail, which shows the product's name.
    assertEquals("牙膏", ((android.widget.TextView) d.view("tv_good_name")).getText().toString()); // the detail of its store's goods
  }

  @Test
  public void divertOrderDetailShowsItsGoodsAndOpensThem() throws Exception {
    String no = divertOrder();
    d.open(list(1));
    d.act("tap 订单号：" + no);
    assertTrue(d.texts().toString(), d.texts().contains("牙膏"));
    d.act("tap 牙膏");
    assertEquals(com.quadefen.multipro.daoliu.DaoliuDetailActivity.class, d.activity().getClass());
    // The divert goods screen gets the product id through the "id" extra.
    assertEquals("601", d.activity().getIntent().getStringExtra("id"));
  }

  @Test
  public void detailConfirmsReceiptThenEvaluates() throws Exception {
    String no = Mall.shippedOrder("102");
    d.open(list(2));
    d.act("tap 订单号：" + no);
    assertEquals(OrderDetailActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("确认收货"));
    d.act("tap 确认收货");
    d.act("tap 确定");
    // Confirming receipt moves the order to state 6, and an evaluation then moves it to 7.
    assertEquals(6, Mall.state(no));
    d.act("tap 立即评价");
    assertEquals(OrderToEvaluateActivity.class, d.activity().getClass());
    d.act("tap btn_confirm");
    // Submitting without a service rating is refused.
    assertEquals("请对商家的服务做出评价", ShadowToast.getTextOfLatestToast());
    d.act("tap tv_eva_very_good");
    // Each photo is a new temp copy of the test image, because the picker skips a file it already
    // holds; six picks give six photos.
    for (int i = 0; i < 6; i++) { // six photos, a file each (the picker skips one it holds already)
      java.nio.file.Path pic = java.nio.file.Files.createTempFile("pick", ".png");
      java.nio.file.Files.copy(java.nio.file.Paths.get("src/test/resources/pick.png"), pic, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      pic.toFile().deleteOnExit();
      d.act("tap tv_add_pic");
      d.act("pick " + pic);
    }
    d.act("tap btn_confirm"); // below the six photos
    d.act("tap 确定");
    assertEquals("成功提交评价", ShadowToast.getTextOfLatestToast());
    assertEquals(7, Mall.state(no));
    // The server stores the photos as one comma-separated string, so it must split into six
    // entries.
    assertEquals(6, Mall.post("community/orderinfo/getOrderDetails", "orderNo", no)
        .getAsJsonObject("data").get("evaluateImgs").getAsString().split(",").length);
  }
}
