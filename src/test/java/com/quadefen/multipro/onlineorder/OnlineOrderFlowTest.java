package com.quadefen.multipro.onlineorder;

import static org.junit.Assert.assertEquals;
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
    com.quadefen.multipro.shop.Mall.postJson("lineShop/order/create", "{\"addressId\":\"1001\",\"shopId\":\"1\",\"shopName\":\"x\",\"products\":[{\"productId\":\"L2\",\"nums\":\"2\"}]}");
    d.open(OnlineOrderListActivity.class);
    d.act("tap 社区生鲜店"); // the newest order comes first
    assertEquals(OnlineOrderDetailsActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("订单待付款"));
    assertTrue(d.texts().contains("Tom"));
  }
}
