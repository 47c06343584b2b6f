/*
 * Robolectric tests of the online shop's order list and details. Each test signs in through
 * Session, creates orders directly on the test server with Mall.postJson, and then opens the list
 * screen. One test taps the newest order and expects an unpaid details page that shows the
 * receiver and both goods. The other cancels an order and checks that the state tabs show it only
 * under the closed tab.
 */
package com.quadefen.multipro.onlineorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.onlineorder.ui.OnlineOrderDetailsActivity;
import com.quadefen.multipro.onlineorder.ui.OnlineOrderListActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;

/** The online shop's orders: the list and an order's details. */
@RunWith(tools.ServerRunner.class)
public class OnlineOrderFlowTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void listOpensDetailsOfAnUnpaidOrder() throws Exception {
    tools.Session.signIn(d);
    // The order is created on the server, so the list that opens next must fetch it; it holds two
    // L2 and one L3 for address 1001.
    com.quadefen.multipro.shop.Mall.postJson("lineShop/order/create", "{\"addressId\":\"1001\",\"shopId\":\"1\",\"shopName\":\"x\",\"products\":[{\"productId\":\"L2\",\"nums\":\"2\"},{\"productId\":\"L3\",\"nums\":\"1\"}]}");
    d.open(OnlineOrderListActivity.class);
    d.act("tap 社区生鲜店"); // the newest order comes first
    assertEquals(OnlineOrderDetailsActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("订单待付款"));
    assertTrue(d.texts().contains("Tom"));
    assertTrue(d.texts().toString(), d.texts().contains("全麦面包") && d.texts().contains("鸡蛋")); // both goods
  }

  @Test
  public void tabsOpenTheirPages() throws Exception {
    tools.Session.signIn(d);
    // The create call answers the new order's id under data.orderId; it is needed to cancel the
    // order and to find its row.
    String id = com.quadefen.multipro.shop.Mall.postJson("lineShop/order/create", "{\"addressId\":\"1001\",\"shopId\":\"1\",\"shopName\":\"x\",\"products\":[{\"productId\":\"L1\",\"nums\":\"4\"}]}")
        .getAsJsonObject("data").get("orderId").getAsString();
    // Cancelling on the server moves the order into the closed state before the list is loaded.
    com.quadefen.multipro.shop.Mall.post("lineShop/order/cancel", "orderId", id);
    d.open(OnlineOrderListActivity.class);
    d.act("tap 已关闭");
    // Rows show the order number as "L" followed by the id.
    assertTrue(d.texts().toString(), d.texts().contains("订单编号：L" + id));
    d.act("tap 待接单");
    // The to-accept tab must not list an order that was cancelled.
    assertFalse(d.texts().contains("订单编号：L" + id));
  }
}
