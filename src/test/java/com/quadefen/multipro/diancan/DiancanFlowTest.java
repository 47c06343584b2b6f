package com.quadefen.multipro.diancan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.quadefen.multipro.R;
import com.quadefen.multipro.diancan.entity.MenuBean;
import com.quadefen.multipro.shop.Mall;
import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import tools.Driver;

/** Table ordering: the menu, the cart bar, the confirm screen and the order's detail. */
@RunWith(tools.ServerRunner.class)
public class DiancanFlowTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    // An empty string is the stored form of an empty cart, as the first test checks after
    // submitting.
    CommonPrefs.getInstance().putString("diancan_cart", "");
  }

  @Test
  public void menuCartSubmitDetail() throws Exception {
    // id is the store and id_one the table; the page shows 桌台:8号 for table 8.
    d.open(new Intent(RuntimeEnvironment.getApplication(), DiancanListActivity.class).putExtra("id", "1").putExtra("id_one", "8"));
    assertTrue(d.texts().containsAll(java.util.List.of("桌台:8号", "宫保鸡丁", "鱼香肉丝")));
    d.act("tap iv_good_add"); // the first dish, 宫保鸡丁 at ¥28
    d.act("tap iv_good_add");
    // Two taps at ¥28 give 2 × 28 = 56.00 on the cart bar.
    assertTrue(d.texts().contains("¥56.00"));
    d.act("tap tv_go_pay");
    assertEquals(DiancanSubmitActivity.class, d.activity().getClass());
    assertTrue(d.texts().containsAll(java.util.List.of("宫保鸡丁", "x2", "共2份，合计", "¥56.00")));
    d.act("tap btn_submit");
    assertEquals(DiancanOrderActivity.class, d.activity().getClass());
    assertTrue(d.texts().containsAll(java.util.List.of("已下单", "8号", "宫保鸡丁", "x2", "去支付")));
    String no = d.activity().getIntent().getStringExtra("id");
    // Fetches the order from the server by its number, to check the saved total and not just what
    // the screens show.
    JsonObject order = Mall.post("dinner/dinnerOrderDetails", "orderNo", no).getAsJsonObject("data");
    assertEquals(56.0, order.get("totalPrice").getAsDouble(), 0.001);
    assertEquals("", CommonPrefs.getInstance().getString("diancan_cart")); // the cart is emptied
  }

  /** The open dish detail's 已售 figure. */
  private int sold() {
    // Strips the 已售 prefix and parses the rest; any other text in the view makes parseInt throw.
    return Integer.parseInt(((TextView) d.view("tv_sold_num")).getText().toString().replace("已售", ""));
  }

  @Test
  public void aDishsSoldCountRisesWithATableOrder() throws Exception {
    Intent detail = new Intent(RuntimeEnvironment.getApplication(), DiancanDetailActivity.class)
        .putExtra("id", "1").putExtra("id_one", "8").putExtra("id_two", "p1"); // 宫保鸡丁
    d.open(detail);
    int before = sold();
    d.open(new Intent(RuntimeEnvironment.getApplication(), DiancanListActivity.class).putExtra("id", "1").putExtra("id_one", "8"));
    for (String a : new String[] {"tap iv_good_add", "tap iv_good_add", "tap tv_go_pay", "tap btn_submit"}) d.act(a);
    d.open(detail);
    // Two taps on the first dish, 宫保鸡丁, add 2 to its sold figure.
    assertEquals(before + 2, sold());
  }

  @Test
  public void aTableOrderShowsTheUsersNickname() throws Exception {
    // The confirm and order pages must show 用户 followed by the string signInNew returned, from its
    // eighth character on.
    String nick = "用户" + tools.Session.signInNew(d).substring(7);
    d.open(new Intent(RuntimeEnvironment.getApplication(), DiancanListActivity.class).putExtra("id", "1").putExtra("id_one", "8"));
    d.act("tap iv_good_add");
    d.act("tap tv_go_pay");
    assertTrue(d.texts().contains(nick)); // the confirm page
    d.act("tap btn_submit");
    assertEquals(DiancanOrderActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains(nick));
  }

  /**
   * Builds a dish whose system and sale prices are equal, so the totals here hold whichever price
   * the cart sums.
   */
  private static MenuBean dish(String id, String cat, double price) {
    MenuBean b = new MenuBean();
    b.productId = id;
    b.productCategoryId = cat;
    b.productSystemPrice = price;
    b.productPrice = price;
    return b;
  }

  private static String money(FrameLayout bar) {
    return ((TextView) bar.findViewById(R.id.tv_money)).getText().toString();
  }

  @Test
  public void cartTotalsCategoriesAndSync() throws Exception {
    // A plain Activity is enough as context, since the controllers attach to bare FrameLayouts
    // rather than to the menu screen.
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout one = new FrameLayout(a), two = new FrameLayout(a);
    CartController c1 = new CartController(a);
    // Store 1 and table 8, as the menu screen passes them.
    c1.attachTo(one, "1", "8");
    MenuBean rice = dish("r", "c1", 12.5), tea = dish("t", "c2", 3);
    for (MenuBean b : new MenuBean[] {rice, rice, tea}) {
      c1.addItem(b, true);
      ShadowLooper.idleMainLooper(); // each tap is its own turn of the main loop
    }
    // 12.5 + 12.5 + 3 = 28.00, and category c1 counts its two rice taps.
    assertEquals("¥28.00", money(one));
    assertEquals(Integer.valueOf(2), c1.getCategoryCount("c1"));
    assertTrue(one.findViewById(R.id.tv_go_pay).isEnabled());

    CartController c2 = new CartController(a); // a second screen reads the saved cart
    c2.attachTo(two, "1", "8");
    assertEquals("¥28.00", money(two));
    c1.removeItem(tea, true); // and follows the first one's changes
    ShadowLooper.idleMainLooper();
    // 28.00 − 3 = 25.00 on the second bar, which follows the removal made through the first
    // controller.
    assertEquals("¥25.00", money(two));
    // A category or dish no longer in the cart gives null, not 0.
    assertEquals(null, c2.getCategoryCount("c2"));
    assertEquals(null, c2.findItem("t"));

    two.findViewById(R.id.tv_cart_clear).performClick(); // the bar's 清空
    ShadowLooper.idleMainLooper();
    // Clearing from the second bar empties the first as well and disables its pay button.
    assertEquals("¥0.00", money(one));
    assertFalse(one.findViewById(R.id.tv_go_pay).isEnabled());
    assertEquals(null, c1.findItem("r"));
    c1.onDestroy();
    c2.onDestroy();
  }

  @Test
  public void orderPaidWithWalletShowsPaidInMyOrders() throws Exception {
    d.open(new Intent(RuntimeEnvironment.getApplication(), DiancanListActivity.class).putExtra("id", "1").putExtra("id_one", "8"));
    d.act("tap iv_good_add"); // 宫保鸡丁 ¥28
    d.act("tap 饮品");
    // Three items make 28 + 5 × 2 = 38, paid from the wallet below.
    d.act("tap iv_good_add"); // 可乐 ¥5, twice
    d.act("tap iv_good_add");
    d.act("tap tv_go_pay");
    d.act("tap btn_submit");
    d.act("tap 去支付");
    d.act("tap btn_pay");
    assertEquals(DiancanPaySuccessActivity.class, d.activity().getClass());
    String no = d.activity().getIntent().getStringExtra("id");
    assertTrue(d.texts().containsAll(java.util.List.of(no, "钱包")));
    d.open(com.quadefen.multipro.mine.MyDiancanActivity.class);
    // Joining with | checks the count, the total and the status as neighbouring texts of one order
    // row.
    assertTrue(String.join("|", d.texts()).contains("共3份，合计|¥38|已完成"));
  }

  @Test
  public void tableOrdersStayOutOfTheGoodsOrderLists() throws Exception {
    tools.Session.signIn(d); // the seeded user, whose wallet pays
    java.util.List<String> nos = new java.util.ArrayList<>();
    for (int i = 0; i < 2; i++) { // the first paid, the second left to pay
      d.open(new Intent(RuntimeEnvironment.getApplication(), DiancanListActivity.class).putExtra("id", "1").putExtra("id_one", "8"));
      for (String a : new String[] {"tap iv_good_add", "tap tv_go_pay", "tap btn_submit"}) d.act(a);
      nos.add(d.activity().getIntent().getStringExtra("id"));
      // Only the first order is paid, so the lists face one paid and one unpaid table order.
      if (i == 0) for (String a : new String[] {"tap 去支付", "tap btn_pay"}) d.act(a);
    }
    for (Intent list : new Intent[] {new Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.order.ui.GoodsOrderListActivity.class)
        .putExtra("choiceType", "0"), new Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.order.OrderListActivity.class)}) {
      d.open(list); // home 我的 → 我的订单, the store's 我的 → 查看全部: their 全部 tabs
      // A goods order row ends with its number after a full-width colon, and no row may end with
      // either table order's number.
      for (String no : nos) assertFalse(d.texts().stream().anyMatch(t -> t.endsWith("：" + no)));
    }
    d.open(com.quadefen.multipro.mine.MyDiancanActivity.class); // 我的餐品 keeps both, the newest first
    java.util.List<String> t = d.texts();
    // The unpaid second order is newer, so its 已下单 must come before the first order's 已完成.
    assertTrue(t.contains("已下单") && t.indexOf("已下单") < t.indexOf("已完成"));
  }

  @Test
  public void aTableOrderOffersTheUsersCouponForItAndTakesItOff() throws Exception {
    Mall.post("community/usercoupon/addUserCouponDetail", "couponId", "c3"); // the seeded user claims 设备扫码券 (store 1's, for table orders, ¥2)
    CommonPrefs.getInstance().putString("shop_id", "1"); // as the store screen leaves it
    d.open(new Intent(RuntimeEnvironment.getApplication(), DiancanListActivity.class).putExtra("id", "1").putExtra("id_one", "8"));
    for (String a : new String[] {"tap iv_good_add", "tap tv_go_pay", "tap btn_submit"}) d.act(a); // 宫保鸡丁 ¥28
    assertTrue(d.texts().contains("1张可用"));
    d.act("tap tv_coupon");
    d.act("tap 设备扫码券");
    d.act("tap 去支付");
    d.act("tap btn_pay");
    assertEquals(DiancanPaySuccessActivity.class, d.activity().getClass());
    // ¥28 less the ¥2 coupon leaves ¥26.00.
    assertTrue(String.join("|", d.texts()).contains("¥26.00")); // what the order asked to pay
    d.open(com.quadefen.multipro.mine.MyDiancanActivity.class);
    assertTrue(String.join("|", d.texts()).contains("¥28|¥26|已完成")); // the newest: its total, then what was paid
  }

  @Test
  public void eachStoreHasItsMenuAndMyOrdersAreMineWithTheirStores() throws Exception {
    // Each row gives a store, a table, a dish on that store's menu and a dish from the other
    // store's menu.
    String[][] tables = {{"1", "8", "宫保鸡丁", "牛肉面"}, {"1", "8", "宫保鸡丁", "牛肉面"}, {"2", "3", "牛肉面", "宫保鸡丁"}}; // store, table, its dish, the other's
    for (int i = 0; i < tables.length; i++) {
      // New users sign in before the first two orders only, so the last two orders belong to one
      // user, one at each store.
      if (i < 2) tools.Session.signInNew(d); // the first order is another user's
      String[] t = tables[i];
      d.open(new Intent(RuntimeEnvironment.getApplication(), DiancanListActivity.class).putExtra("id", t[0]).putExtra("id_one", t[1]));
      assertTrue(d.texts().contains(t[2]));
      assertFalse(d.texts().contains(t[3]));
      d.act("tap iv_good_add");
      d.act("tap tv_go_pay");
      d.act("tap btn_submit");
    }
    d.open(com.quadefen.multipro.mine.MyDiancanActivity.class);
    java.util.List<String> t = d.texts();
    // That user's list names each store once, one order per store.
    assertEquals(1, java.util.Collections.frequency(t, "社区便利店"));
    assertEquals(1, java.util.Collections.frequency(t, "社区生鲜店"));
  }
}
