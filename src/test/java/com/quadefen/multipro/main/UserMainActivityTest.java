/*
 * Exercises the store home that BaseTool.goToHomeWithMerchant opens after sign-in: its tabs, the
 * hotline for each store, an entry that lies under the tab bar, a reload after a load with no
 * network, and the figures on its mine tab. Every goToHomeWithMerchant call is followed by a
 * one-second wait for the store's data. Two private helpers read the screen: dialed drains the
 * activity's record of intents started for a result and returns the last number dialled, and
 * counts reads the mine tab's shortcut figures.
 */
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
    for (String store : new String[] {"1", "2"}) { // the store's own hotline
      BaseTool.goToHomeWithMerchant(d.activity(), store, store);
      d.act("wait 1000");
      d.act("tap tv_tab_mine");
      d.act("tap 客服热线");
      // Store 1 should dial 4000001001 and store 2 should dial 4000001002, the same numbers the
      // stored-goods home keeps on its call button.
      assertEquals("400000100" + store, dialed(d));
    }
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the start's text sizes
  public void storeHomeEntryUnderTheTabBarOpensOnTap() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    d.act("tap 扫码点餐"); // its centre lies under the tab bar: the page scrolls it clear first
    assertEquals(com.quadefen.multipro.qr.QrDeviceActivity.class, d.activity().getClass());
  }

  @Test
  public void storeHomeReloadsAfterALoadWithoutNetwork() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo online = cm.getActiveNetworkInfo();
    // A null active network makes the connectivity service report no connection while the store
    // home loads; the original info is kept so it can be restored.
    org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    assertTrue(d.texts().toString(), d.texts().contains("重新加载"));
    org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
    d.act("tap 重新加载");
    // The reload, now with a network, should bring back the page's content, 我的邀请 among it.
    assertTrue(d.texts().toString(), d.texts().contains("我的邀请"));
  }

  /** The number the app last asked the device to dial. */
  private static String dialed(Driver d) {
    String tel = null;
    // getNextStartedActivityForResult takes each recorded intent off the queue, so the loop
    // empties it and the last dial intent wins; tel:4000001001 gives the scheme-specific part
    // 4000001001, and with no dial intent the result is null.
    for (org.robolectric.shadows.ShadowActivity.IntentForResult i;
        (i = org.robolectric.Shadows.shadowOf(d.activity()).getNextStartedActivityForResult()) != null; )
      if (Intent.ACTION_DIAL.equals(i.intent.getAction())) tel = i.intent.getData().getSchemeSpecificPart();
    return tel;
  }

  @Test
  public void storeMineSignsInAndCountsTheUsersBookingsAndTableOrders() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    d.act("tap tv_tab_mine");
    assertEquals("签到有礼", ((android.widget.TextView) d.view("tv_sign")).getText().toString());
    assertEquals(java.util.List.of("2", "0", "0"), counts(d)); // 寄存 (store 1 keeps two goods), 点餐, 预约
    // Opens the sign screen from the tab and signs in, so on the next visit tv_sign reads 已签到.
    d.act("tap tv_sign");
    d.act("tap btn_sign");
    d.act("back");
    d.act("tap tv_tab_home"); // a booking and a table order
    // Posted straight to the server: a booking at store 1 and a one-item table order at desk 8,
    // which move the 预约 and 点餐 figures from 0 to 1.
    com.quadefen.multipro.shop.Mall.post("my/reservation/saveReservationForApp", "storeId", "1", "productId", "y1",
        "reservationTime", "" + System.currentTimeMillis(), "phone", Session.PHONE);
    com.quadefen.multipro.shop.Mall.post("dinner/dinnerOrderSubmit", "storeId", "1", "desktopNo", "8",
        "productIdNum", "[{\"productId\":\"p1\",\"productNum\":1}]");
    d.act("tap tv_tab_mine");
    assertEquals("已签到", ((android.widget.TextView) d.view("tv_sign")).getText().toString());
    assertEquals(java.util.List.of("2", "1", "1"), counts(d));
    Session.signInNew(d); // another user: none of the stored goods, table orders and bookings is theirs
    BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    d.act("tap tv_tab_mine");
    assertEquals(java.util.List.of("0", "0", "0"), counts(d));
  }

  /** The store mine tab's 寄存, 点餐 and 预约 figures. */
  private static java.util.List<String> counts(Driver d) {
    // Only the rows the RecyclerView has attached are read, in screen order, so a shortcut
    // scrolled out of view would be missing from the list.
    androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) d.view("rv_item");
    java.util.List<String> out = new java.util.ArrayList<>();
    for (int i = 0; i < rv.getChildCount(); i++) {
      android.view.View item = rv.getChildAt(i);
      String type = ((android.widget.TextView) item.findViewById(com.quadefen.multipro.R.id.tv_type)).getText().toString();
      if (java.util.List.of("寄存", "点餐", "预约").contains(type))
        out.add(((android.widget.TextView) item.findViewById(com.quadefen.multipro.R.id.tv_num)).getText().toString());
    }
    return out;
  }

  @Test
  public void loginExpiredTypeGoesToLogin() throws Exception {
    Driver d = new Driver();
    // Opened with type 2, the activity is expected to give way to the login screen at once.
    d.open(new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class).putExtra("type", 2));
    assertTrue(d.activity() instanceof LoginActivity);
  }
}
