package com.quadefen.multipro.daoliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

// the server keeps the purchases for the class: the one that reaches the limit of 2 runs last
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@RunWith(tools.ServerRunner.class)
public class DaoliuListSysActivityTest {
  /**
   * JUnit builds a new instance for each test, so each test drives its own Driver.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    // The device is prepared before signing in, and the store ids are written after it, so every
    // screen a test opens reads store 1.
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    Session.signIn(d);
    CommonPrefs.getInstance().putString("merId", "1");
    CommonPrefs.getInstance().putString("shop_id", "1");
  }

  @Test
  public void listToDetail() throws Exception {
    // The list takes its section names from the "name" extra, here two of them joined by a
    // semicolon.
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuListSysActivity.class).putExtra("name", "VIP专享;超值抢购"));
    androidx.recyclerview.widget.RecyclerView rv = d.activity().findViewById(com.quadefen.multipro.R.id.rv_list);
    // At least two rows must be loaded before the first is tapped; on failure the message lists
    // the screen's texts.
    assertTrue(d.texts().toString(), rv.getAdapter().getItemCount() > 1);
    rv.getChildAt(0).performClick();
    // Gives the detail page time to load before its class and texts are checked.
    d.act("wait 1000");
    assertTrue(d.activity() instanceof DaoliuDetailActivity);
    assertTrue(d.texts().toString(), d.texts().contains("¥9.9抢购"));
    assertEquals("快递配送", ((android.widget.TextView) d.view("tv_delivery")).getText().toString()); // 取货方式 in words
  }

  @Test
  public void chosenQuantityReachesTheOrderPage() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuDetailActivity.class).putExtra("id", "601"));
    d.act("tap btn_buy");
    // Goods 601 sells at 9.9: one tap of iv_add takes the quantity from 1 to 2, so the order page
    // shows 2 × 9.9 = 19.8.
    d.act("tap iv_add");
    d.act("tap btn_buy_sure");
    assertTrue(d.activity() instanceof DaoliuSubmitActivity);
    assertTrue(d.texts().toString(), d.texts().contains("¥19.8"));
  }

  @Test
  public void addressAndWalletOfTheSubmitPagesAreTheUsers() throws Exception {
    d.open(com.quadefen.multipro.address.AddressManageActivity.class);
    // The address is made through the address screen itself, and tv_default_address marks it as
    // default so the submit pages pick it up.
    d.act("tap btn_add");
    d.act("type et_receiver Ann");
    d.act("type et_phone 13900000001");
    d.act("type et_house_num 2号楼");
    d.act("tap tv_area");
    d.act("tap 北京市");
    d.act("tap 市辖区");
    d.act("tap 海淀区");
    d.act("tap tv_default_address");
    d.act("tap btn_save");
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuDetailActivity.class).putExtra("id", "601"));
    d.act("tap btn_buy");
    d.act("tap btn_buy_sure");
    // The district picked in three taps and the house number typed above appear joined, with no
    // separators.
    assertTrue(d.texts().toString(), d.texts().contains("Ann") && d.texts().contains("北京市市辖区海淀区2号楼"));
    assertNotEquals("¥0", ((android.widget.TextView) d.view("tv_money_surplus")).getText().toString());
    d.act("tap tv_money_surplus"); // pay from the wallet: its balance covers the order
    // substring(1) drops the leading ¥ before parsing, and the delta of 0 requires exactly zero
    // left to pay.
    assertEquals(0, Double.parseDouble(((android.widget.TextView) d.view("tv_total")).getText().toString().substring(1)), 0);
    // The share goods and the group-buy goods of store 1 must show the same receiver, so the
    // address belongs to the user and not to the divert goods.
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.share.ShareDetailActivity.class)
        .putExtra("id", "801").putExtra("shop_id", "1"));
    d.act("tap btn_buy");
    d.act("tap btn_buy_sure");
    assertTrue(d.texts().toString(), d.texts().contains("Ann"));
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.groupbuy.GroupbuyDetailActivity.class)
        .putExtra("id", "901").putExtra("id_one", "1"));
    d.act("tap btn_group");
    assertTrue(d.texts().toString(), d.texts().contains("Ann"));
  }

  @Test
  public void purchasesCountOnTheDetail() throws Exception {
    android.content.Intent detail = new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuDetailActivity.class)
        .putExtra("id", "601");
    // A second Driver opens the same detail now and keeps that page, so a purchase can be tried
    // after the limit is used up.
    Driver early = new Driver(); // a detail left open before the limit is reached
    early.open(detail);
    d.open(detail);
    d.act("tap btn_buy");
    assertTrue(d.texts().toString(), d.texts().contains("每人限购2件，您已购买0件"));
    // Quantity 2 fills the limit of 2 in one order, which is then submitted and paid.
    d.act("tap iv_add");
    d.act("tap btn_buy_sure");
    d.act("tap tv_submit");
    d.act("tap btn_pay");
    assertTrue(d.activity() instanceof com.quadefen.multipro.shop.ShopPaySuccessActivity);
    // Reopening the detail reloads its counts from the server.
    d.open(detail);
    assertEquals("已售2", ((android.widget.TextView) d.view("tv_sold_num")).getText().toString());
    assertEquals("剩余78%", ((android.widget.TextView) d.view("tv_leave")).getText().toString()); // 80 - 2 of 100
    assertEquals("每人限购2件，您已购买2件", ((android.widget.TextView) d.view("tv_limit")).getText().toString());
    assertFalse(d.view("btn_buy").isEnabled()); // the limit decides: no buy dialog at 0 pieces
    // The early page still shows its old state, so its dialog opens and the order is only stopped
    // at submit, with the toast checked below.
    early.act("tap btn_buy");
    early.act("tap btn_buy_sure");
    early.act("tap tv_submit"); // the server refuses a third
    assertEquals("每人限购2件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void buyDialogChoosesASpec() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuDetailActivity.class).putExtra("id", "601"));
    d.act("tap btn_buy"); // 120g at 9.9; its family also holds 200g at 13.9, 40 of 100 left
    // Picking the other spec updates the page behind the dialog, not just the dialog.
    d.act("tap 200g");
    android.widget.TextView price = d.activity().findViewById(com.quadefen.multipro.R.id.tv_vip_price); // the page's, above the dialog
    assertEquals("¥13.9", price.getText().toString());
    assertEquals("剩余40%", ((android.widget.TextView) d.activity().findViewById(com.quadefen.multipro.R.id.tv_leave)).getText().toString());
    d.act("tap btn_buy_sure");
    assertTrue(d.activity() instanceof DaoliuSubmitActivity);
    // The submit page is opened for the chosen spec's goods id, 603, not the 601 the detail was
    // opened with.
    assertEquals("603", d.activity().getIntent().getStringExtra("id"));
  }

  @Test
  public void walletAboveTheOrderLeavesNothingToPay() throws Exception {
    // Adds Bob's address straight to the server as key and value pairs, without the address
    // screen, so the submit page has a receiver.
    com.quadefen.multipro.shop.Mall.post("community/appuserreceiveraddress/add", "receiverName", "Bob", "receiverPhone", "13900000002",
        "receiverDistrict", "北京市-北京市-朝阳区", "receiverAddress", "光华路5号");
    // Uses goods 602, which is apart from the 601 whose limit another test uses up.
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuDetailActivity.class).putExtra("id", "602"));
    d.act("tap btn_buy");
    d.act("tap btn_buy_sure");
    d.act("tap tv_money_surplus"); // the wallet holds more than the 19.9 of the order
    d.act("tap tv_submit");
    // Paying the whole order from the wallet still goes through the pay page, which asks for ¥0.
    assertTrue(d.activity() instanceof com.quadefen.multipro.shop.ShopPayActivity);
    assertEquals("¥0", ((android.widget.TextView) d.view("tv_pay_price")).getText().toString());
  }
}
