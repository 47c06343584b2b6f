package com.quadefen.multipro.onlineshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.quadefen.multipro.cart.CartActivity;
import com.quadefen.multipro.data.entity.LocalShopGoodsInfo;
import com.quadefen.multipro.db.cart.ShopGoodsStore;
import com.quadefen.multipro.onlineorder.ui.OnlinePayOrderActivity;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsDetailsActivity;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsListFragment;
import com.quadefen.multipro.onlineshop.ui.OnlineSubmitOrderActivity;
import com.quadefen.multipro.onlineshop.ui.SelectShopActivity;
import com.quadefen.multipro.shop.Mall;
import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

/** The online shop: its goods page with the greenDAO cart and minimum order, submit, and WeChat pay (unpaid). */
@RunWith(tools.ServerRunner.class)
public class OnlineShopFlowTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    CommonPrefs.getInstance().putString("LON", "116.46");
    CommonPrefs.getInstance().putString("LAT", "39.91");
  }

  /** Signs in and shows the shop page with an empty cart. */
  private void shopPage() throws Exception {
    tools.Session.signIn(d);
    ShopGoodsStore.getInstance().getGoodsDao().deleteAll();
    showShop();
  }

  /** Shows the shop page, which loads the nearest shop. */
  private void showShop() throws Exception {
    FragmentActivity host = (FragmentActivity) d.open(CartActivity.class); // a screen to hold the shop page
    OnlineGoodsListFragment page = OnlineGoodsListFragment.newInstance();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    page.setUserVisibleHint(true); // as the pager that shows it does
    d.act("wait 1000");
  }

  @Test
  public void cartClearedBeforeAnyShopLoadedKeepsThePage() throws Exception {
    tools.Session.signIn(d);
    FragmentActivity host = (FragmentActivity) d.open(CartActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OnlineGoodsListFragment.newInstance()).commitNow();
    d.act("wait 1000"); // not shown by a pager yet: no shop asked for, as when none is found nearby
    d.act("tap cart_iv");
    d.act("tap goods_empty_iv");
    assertTrue(d.texts().contains("0款0件"));
  }

  @Test
  public void cartOfAnotherShopIsEmptiedWhenTheNearestShopLoads() throws Exception {
    tools.Session.signIn(d);
    LocalShopGoodsInfo other = new LocalShopGoodsInfo(); // left in the cart from another shop
    other.setProductId("9001");
    other.setProductName("牛肉面");
    other.setRetailPrice("15.00");
    other.setMemberRetailPrice("15.00");
    other.setGoodsCount("1");
    ShopGoodsStore.getInstance().getGoodsDao().insert(other);
    showShop();
    d.act("tap goods_add_iv");
    assertTrue(d.texts().toString(), d.texts().contains("1款1件") && d.texts().contains("¥ 6.00"));
  }

  @Test
  public void categoryAndRecommendFilterTheGoods() throws Exception {
    shopPage();
    d.act("tap 禽蛋");
    assertTrue(d.texts().contains("鸡蛋"));
    assertFalse(d.texts().contains("鲜牛奶") || d.texts().contains("全麦面包"));
    d.act("tap 商家推荐");
    assertTrue(d.texts().contains("鲜牛奶"));
    assertFalse(d.texts().contains("鸡蛋") || d.texts().contains("全麦面包"));
  }

  @Test
  public void aShopPickedFromItsRowReturnsToTheShopPage() throws Exception {
    shopPage();
    d.act("tap address_rl");
    assertEquals(SelectShopActivity.class, d.activity().getClass());
    d.act("tap 距离：500米"); // the row, beside its call and map icons
    assertEquals(CartActivity.class, d.activity().getClass());
  }

  @Test
  public void goodsRowOpensItsDetailToAdd() throws Exception {
    shopPage();
    d.act("tap 鲜牛奶");
    assertEquals(OnlineGoodsDetailsActivity.class, d.activity().getClass());
    d.act("tap add_cart_tv");
    assertEquals("鲜牛奶", ShopGoodsStore.getInstance().getGoodsDao().queryAll().get(0).getProductName());
    assertTrue(d.texts().contains("1款1件"));
  }

  @Test
  public void aCountRaisedInTheCartShowsOnTheGoodsPage() throws Exception {
    shopPage();
    d.act("tap 鲜牛奶");
    d.act("tap add_cart_tv");
    d.act("tap cart_iv");
    d.act("tap add_count_iv@2"); // the cart row's +
    d.act("tap close_iv");
    assertEquals("2", ShopGoodsStore.getInstance().getGoodsDao().queryAll().get(0).getGoodsCount());
    assertEquals("2", ((android.widget.TextView) d.view("goods_count_et")).getText().toString());
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the start's text sizes
  public void goodsRowUnderTheCartBarOpensOnTap() throws Exception {
    tools.Session.signIn(d);
    d.act("tap button_shop"); // the home's 商城 tab, above the home's tab bar
    d.act("tap item_rl@3"); // 鸡蛋's row: its centre lies under the cart bar, the page scrolls it clear first
    assertEquals(OnlineGoodsDetailsActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("鸡蛋"));
  }

  @Test
  public void twoGoodsSubmitAndPayFindsTheOrder() throws Exception {
    shopPage();
    assertTrue(d.texts().contains("购物车是空的"));
    d.act("tap 乳品烘焙");
    assertTrue(d.texts().contains("全麦面包") && !d.texts().contains("鸡蛋"));
    d.act("tap goods_add_iv"); // 鲜牛奶 6.00
    d.act("tap 禽蛋");
    assertTrue(d.texts().contains("鸡蛋") && !d.texts().contains("全麦面包"));
    d.act("tap goods_add_iv"); // 鸡蛋 15.00
    assertTrue(d.texts().contains("2款2件") && d.texts().contains("¥ 21.00"));
    d.act("tap confirm_bt");
    assertEquals(OnlineSubmitOrderActivity.class, d.activity().getClass());
    d.act("tap address_all");
    d.act("tap Tom");
    assertTrue(d.texts().contains("共2件"));
    d.act("tap confirm_bt");
    assertEquals(OnlinePayOrderActivity.class, d.activity().getClass());
    d.act("tap confirm_bt"); // WeChat: the pay data comes back, no app here to pay with
    assertFalse(RuntimeEnvironment.getApplication().getString(com.quadefen.multipro.R.string.connect_error)
        .equals(ShadowToast.getTextOfLatestToast())); // the pay call found the order
    JsonObject newest = Mall.post("lineShop/order/page").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    assertEquals("25.00", newest.get("totalAmount").getAsString());
    assertEquals("0", newest.get("orderStatus").getAsString());
  }

  @Test
  public void cartReachesMinimumSubmitsAndStaysUnpaid() throws Exception {
    shopPage();
    assertTrue(d.texts().contains("社区生鲜店"));
    d.act("tap goods_add_iv");
    d.act("tap add_count_iv"); // the goods' + once it is in the cart
    assertTrue(d.texts().contains("还差8元起送")); // 20 minimum - 2 x 6.00
    assertEquals(2, Integer.parseInt(ShopGoodsStore.getInstance().getGoodsDao().queryAll().get(0).getGoodsCount()));
    d.act("tap add_count_iv");
    d.act("tap add_count_iv");
    d.act("tap confirm_bt");
    assertEquals(OnlineSubmitOrderActivity.class, d.activity().getClass());
    d.act("tap confirm_bt");
    assertEquals("请选择收货地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    d.act("tap address_all");
    d.act("tap Tom");
    assertTrue(d.texts().contains("¥ 28.00")); // 24 + 3 delivery + 1 packing
    assertTrue(d.texts().toString(), d.texts().contains("¥ 24.00(开启VIP立省4.00)")); // 4 x (6.00 - 5.00 for members)
    d.act("tap confirm_bt");
    assertEquals(OnlinePayOrderActivity.class, d.activity().getClass());
    d.act("tap confirm_bt"); // WeChat: no app here
    assertEquals(OnlinePayOrderActivity.class, d.activity().getClass());
    JsonObject newest = Mall.post("lineShop/order/page").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    assertEquals("28.00", newest.get("totalAmount").getAsString());
    assertEquals("0", newest.get("orderStatus").getAsString());
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.onlineorder.ui.OnlineOrderDetailsActivity.class)
        .putExtra("orderId", newest.get("id").getAsString()));
    assertTrue(d.texts().toString(), d.texts().contains("¥ 24.00(开启VIP立省4)")); // as the submit page said
  }
}
