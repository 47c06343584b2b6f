/*
 * Drives the stored-goods screens with one Driver against the test server: the home list for the
 * chosen store, a product's record screen with its deposit and take-out tabs, and the store's
 * bookings list. The store reaches these screens in two ways, through the shop_id preference or
 * through the store list that the home screen opens. The tests check that the goods, pickup code,
 * hotline and record id each follow that choice.
 */
package com.quadefen.multipro.jicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.quadefen.multipro.R;
import com.quadefen.multipro.utils.CommonPrefs;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;

/** Stored goods: the home list at the chosen store, a product's records and the take-out tab. */
@RunWith(tools.ServerRunner.class)
public class JicunFlowTest {
  /**
   * JUnit builds a new test instance for every test method, so each test gets its own driver.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    // Blanked before every test, so a test that needs a store sets shop_id itself or picks one
    // from the store list.
    CommonPrefs.getInstance().putString("shop_id", "");
  }

  @Test
  public void storeSwitchRecordsTakeOutTab() throws Exception {
    d.open(JicunHomeActivity.class);
    d.act("tap tv_store_name");
    // Kept before the tap, because choosing a store finishes the list and the driver's current
    // activity goes back to the home screen.
    Activity stores = d.activity();
    d.act("tap 社区生鲜店");
    // The id the store list hands back in its result, which is later compared with the record
    // screen's id extra.
    String storeId = shadowOf(stores).getResultIntent().getStringExtra("id");
    assertEquals(JicunHomeActivity.class, d.activity().getClass());
    assertTrue(d.texts().containsAll(List.of("8866", "白酒", "当前剩余1件")));
    d.act("tap 白酒");
    assertEquals(JicunRecordActivity.class, d.activity().getClass());
    assertEquals(storeId, d.activity().getIntent().getStringExtra("id")); // the chosen store's records
    assertTrue(d.texts().containsAll(List.of("寄存时间", "有效期", "寄存费", "已逾期8天", "¥5.00"))); // store 1's: 3 days
    // The take-out tab swaps the deposit columns for the time taken out, the amount taken and what
    // remains.
    d.act("tap tv_quchu");
    List<String> t = d.texts();
    assertTrue(t.containsAll(List.of("取出时间", "取出数量", "剩余数量")));
    assertFalse(t.contains("寄存费"));
    assertFalse(t.contains("已逾期8天"));
    // Back on the deposit tab, the overdue line shows again.
    d.act("tap tv_jicun");
    assertTrue(d.texts().contains("已逾期8天"));
  }

  @Test
  public void depositTermShowsDaysLeftOrOverdue() throws Exception {
    String[] ids = {"g1", "g2"};
    // Both records belong to store 1: g1 should show 27 days left in the regular colour, and g2
    // three days overdue in red.
    for (int i = 0; i < 2; i++) {
      Activity a = d.open(new Intent(RuntimeEnvironment.getApplication(), JicunRecordActivity.class)
          .putExtra("id", "1").putExtra("id_one", ids[i]));
      TextView term = (TextView) d.view(i == 0 ? "27天" : "已逾期3天");
      assertEquals(ContextCompat.getColor(a, i == 0 ? R.color.black_333333 : R.color.red_ff4c4c), term.getCurrentTextColor());
    }
  }

  @Test
  public void storedGoodsAndServicesFollowTheStore() throws Exception {
    CommonPrefs.getInstance().putString("shop_id", "1");
    d.open(JicunHomeActivity.class);
    assertTrue(d.texts().containsAll(List.of("社区便利店", "红酒", "白酒")));
    d.act("tap tv_store_name");
    d.act("tap 社区生鲜店");
    List<String> t = d.texts();
    assertTrue(t.containsAll(List.of("社区生鲜店", "白酒")));
    assertFalse(t.contains("红酒"));
    CommonPrefs.getInstance().putString("shop_id", "2");
    d.open(com.quadefen.multipro.yuyue.YuyueListActivity.class);
    assertTrue(d.texts().contains("美甲"));
    assertFalse(d.texts().contains("洗剪吹"));
  }

  @Test
  public void eachStoreHasItsPickupCodeAndHotline() throws Exception {
    CommonPrefs.getInstance().putString("shop_id", "1");
    d.open(JicunHomeActivity.class);
    assertTrue(d.texts().contains("8861"));
    assertEquals("4000001001", d.view("btn_call").getTag()); // what 联系商家 dials
    d.act("tap tv_store_name");
    d.act("tap 社区生鲜店");
    assertTrue(d.texts().contains("8866"));
    assertEquals("4000001002", d.view("btn_call").getTag());
  }
}
