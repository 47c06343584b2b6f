package com.quadefen.multipro.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import com.quadefen.multipro.shop.ShopAllListActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import tools.Driver;

/** Stores: the store list to switch to, a store's info and reviews, and all its goods by price. */
@RunWith(tools.ServerRunner.class)
public class StoreFlowTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    CommonPrefs.getInstance().putString("shop_id", "1");
  }

  @Test
  public void switchesToAnotherStore() throws Exception {
    Activity list = d.open(StoreListSwitchActivity.class);
    assertTrue(d.texts().contains("社区便利店"));
    d.act("tap 社区生鲜店");
    assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    assertEquals("2", shadowOf(list).getResultIntent().getStringExtra("id"));
  }

  @Test
  public void storeInfoAndReviewsOfTheStoreAsked() throws Exception {
    CommonPrefs.getInstance().putString("shop_id", "2");
    d.open(StoreDetailActivity.class);
    assertTrue(d.texts().contains("建国路9号"));
    d.act("tap 用户评价");
    assertEquals(1, ((ViewPager) d.view("viewpager")).getCurrentItem());
    List<String> t = d.texts();
    assertTrue(t.toString(), t.contains("品种齐全"));
    assertFalse(t.contains("很新鲜")); // store 1's
  }

  @Test
  @Config(qualifiers = "h1000dp") // the three reviews on screen at once
  public void evaluatedOrdersListWithTheStoresReviews() throws Exception {
    String[][] evaluations = {{com.quadefen.multipro.shop.Mall.shippedOrder("101"), "菜很嫩"}, {com.quadefen.multipro.shop.Mall.shippedOrder("102"), "送得快"}};
    tools.Session.signIn(d); // the orders name Tom as their receiver
    CommonPrefs.getInstance().putString("shop_id", "1"); // the home screen cleared it
    for (String[] e : evaluations) {
      com.quadefen.multipro.shop.Mall.post("community/orderinfo/confirmReceiptOrder", "orderNo", e[0]); // received
      d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.order.OrderToEvaluateActivity.class).putExtra("id", e[0]));
      d.act("tap tv_eva_very_good");
      d.act("type et_evaluate " + e[1]);
      d.act("tap btn_confirm");
      d.act("tap 确定");
    }
    d.open(StoreDetailActivity.class); // store 1, where both were bought
    d.act("tap 用户评价");
    ViewPager pager = (ViewPager) d.view("viewpager");
    pager.computeScroll(); // ends the smooth scroll: Robolectric draws no frames that would
    d.act("wait 100");
    List<String> t = d.texts();
    assertTrue(t.toString(), t.contains("菜很嫩") && t.contains("送得快") && t.contains("很新鲜"));
    assertEquals(t.toString(), 2, java.util.Collections.frequency(t, "用户0000")); // named after the user who rated
  }

  @Test
  public void allGoodsSortByPrice() throws Exception {
    d.open(ShopAllListActivity.class);
    d.act("tap tv_choice_price"); // low to high
    List<String> t = d.texts();
    assertEquals("西红柿", t.get(t.indexOf("全部商品") + 1));
    d.act("tap tv_choice_price"); // high to low
    t = d.texts();
    assertEquals("抽纸", t.get(t.indexOf("全部商品") + 1));
  }
}
