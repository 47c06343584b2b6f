package com.quadefen.multipro.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

// the app counts started screens in a static; the join runs first, before other tests leave screens started
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@RunWith(tools.ServerRunner.class)
public class GroupbuyListActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    Session.signIn(d);
    CommonPrefs.getInstance().putString("merId", "1");
    CommonPrefs.getInstance().putString("shop_id", "1");
  }

  @Test
  public void secondAccountJoinsTheFirstsGroupAndFoundsOneInItsName() throws Exception {
    // The first account opens a group on goods 901 of store 1 and pays for it.
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyDetailActivity.class).putExtra("id", "901").putExtra("id_one", "1"));
    d.act("tap btn_group");
    d.act("tap tv_submit");
    d.act("tap btn_pay");
    d.act("tap tv_copy"); // the group's share word, as the first account sends it
    String word = ((android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
        .getPrimaryClip().getItemAt(0).getText().toString();
    String phone = Session.signInNew(d);
    CommonPrefs.getInstance().putString("merId", "1");
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyOneActivity.class)
        .putExtra("id", word.replaceAll("^￥TG(.*?)-.*", "$1"))); // as the word's dialog opens it
    // One member, with two still needed, makes a group of three.
    assertTrue(d.texts().toString(), d.texts().contains("已有1人参团，还差2人成团") && d.texts().contains("立即参团"));
    d.act("tap 立即参团");
    assertTrue(String.valueOf(d.activity()), d.activity() instanceof GroupbuySubmitActivity);
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyDetailActivity.class).putExtra("id", "901").putExtra("id_one", "1"));
    d.act("tap btn_group");
    // Picks store pickup and submits, leaving this group's order unpaid.
    d.act("tap tv_to_store");
    d.act("tap tv_submit"); // its own group, unpaid: open to others
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyDetailActivity.class).putExtra("id", "901").putExtra("id_one", "1"));
    // Masks the middle of the number: the first three characters, four asterisks, then everything
    // from index 7, so 13900000001 would read 139****0001.
    String founder = phone.substring(0, 3) + "****" + phone.substring(7);
    d.act("tap " + founder); // its row among the open groups, scrolled into view
    assertTrue(d.texts().toString(), d.texts().contains(founder));
  }

  @Test
  public void singleBuyOpensTheGoodsDetail() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyDetailActivity.class).putExtra("id", "901").putExtra("id_one", "1"));
    d.act("tap btn_single");
    assertTrue(d.activity() instanceof com.quadefen.multipro.shop.ShopGoodsDetailActivity);
    // Buying alone goes to the ordinary goods detail, at the single price of ¥36.00 that the group
    // detail shows.
    assertTrue(d.texts().toString(), d.texts().contains("鸡蛋") && d.texts().contains("¥36.00"));
    d.act("tap tv_buy_now");
    d.act("tap btn_buy_sure");
    assertTrue(d.texts().toString(), d.texts().contains("鸡蛋") && d.texts().contains("¥36"));
  }

  @Test
  public void storeHomeToOpenAGroupAndPay() throws Exception {
    // Opens store 1's home from whatever screen the driver holds, then waits for it to load.
    com.quadefen.multipro.base.BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    d.act("tap tv_see_more_head");
    assertTrue(d.activity() instanceof GroupbuyListActivity);
    d.act("tap 鸡蛋");
    assertTrue(d.activity() instanceof GroupbuyDetailActivity);
    assertTrue(d.texts().toString(), d.texts().contains("一键开团 ¥25.00") && d.texts().contains("单独购买 ¥36.00"));
    // substring(2) drops the two characters of 已售 and leaves the count.
    int sold = Integer.parseInt(((android.widget.TextView) d.view("tv_sold_num")).getText().toString().substring(2)); // 已售N
    d.act("tap btn_group");
    d.act("tap tv_submit");
    d.act("tap btn_pay");
    assertTrue(d.activity() instanceof GroupbuyPaySuccessActivity);
    // The founder's payment makes one member out of three.
    assertTrue(d.texts().toString(), d.texts().contains("已有1人参团，还差2人成团"));
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyDetailActivity.class).putExtra("id", "901").putExtra("id_one", "1"));
    assertTrue(d.texts().toString(), d.texts().contains("已售" + (sold + 1))); // the paid group order
    com.quadefen.multipro.base.BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    d.act("tap tv_tab_mine");
    d.act("tap tv_see_all"); // the store's 我的订单: each group order holds its goods, with its 拼团 label
    // The row must count its one item; 共0件 would mean the group order is listed without its goods.
    assertTrue(d.texts().toString(), d.texts().contains("共1件商品，合计") && !d.texts().contains("共0件商品，合计"));
    android.widget.ImageView label = (android.widget.ImageView) d.view("iv_groupbuy_label");
    assertTrue(label.getVisibility() == android.view.View.VISIBLE && label.getDrawable() != null);
    d.act("tap tv_order_id"); // its detail: the line at the group price, its amount, and 配送 to the receiver
    // Each pair is a view id and its expected text: the group price ¥25.00 on both the line and
    // the amount, delivery to an address, and receiver Tom.
    for (String[] v : new String[][] {{"tv_discount_price", "¥25.00"}, {"tv_goods_cost", "¥25.00"}, {"tv_send_way", "外送地址"}, {"tv_address_receiver", "Tom"}})
      assertEquals(v[1], ((android.widget.TextView) d.view(v[0])).getText().toString());
  }

  @Test
  public void joinAGroupByItsShareWord() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyListActivity.class).putExtra("id", "1"));
    // copy puts the text on the clipboard; this word names no group, so the list stays.
    d.act("copy ￥TGX9￥ 一起拼团更便宜"); // a wrong word: nothing opens
    d.act("wait 1500"); // the app reads the clipboard a second after it comes back
    assertTrue(d.activity() instanceof GroupbuyListActivity);
    d.act("copy ￥TGG1￥ 一起拼团更便宜");
    d.act("wait 1500");
    // The valid word opens the invite dialog over the list.
    assertTrue(d.activity() instanceof GroupBuyDialogActivity);
    assertTrue(d.texts().toString(), d.texts().contains("邻居A邀你参团"));
    d.act("tap btn_look");
    d.act("tap 立即参团");
    d.act("tap tv_submit");
    d.act("tap btn_pay");
    assertTrue(d.activity() instanceof GroupbuyPaySuccessActivity);
    // Joining the inviter's group makes two members out of three.
    assertTrue(d.texts().toString(), d.texts().contains("已有2人参团，还差1人成团"));
  }
}
