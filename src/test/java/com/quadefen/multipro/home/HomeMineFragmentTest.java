/*
 * Robolectric tests that drive the home screen's mine tab through tools.Driver. Each test signs in
 * with Session, and most first put orders or posts on the server with Mall.post. The mine tab
 * reads that data when it loads, so anything that must show is posted before the tab opens. When
 * data changes after the tab has loaded, the test switches to button_homepage and back to
 * button_mine to make the tab load again. The cases cover logout and login again, recent stores,
 * browsed goods, the unpaid count of a new account, the guess list, profile edits and the category
 * grid.
 */
package com.quadefen.multipro.home;

import static org.junit.Assert.*;

import android.widget.TextView;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.login.LoginActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class HomeMineFragmentTest {
  @Before
  public void setUp() throws Exception {
    // Runs before every test, so each case starts from the same prepared device for the
    // application.
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void logoutAsksThenClearsUserAndOpensLoginThenLoginAgain() throws Exception {
    Driver d = new Driver();
    // The mine tab shows the signed-in user's data, so sign-in comes before the tab is tapped.
    Session.signIn(d);
    d.act("tap button_mine");
    d.act("tap btn_exit");
    // The message passes the whole list of visible texts, so a failure shows what was on screen
    // instead of the dialog text.
    assertTrue(d.texts().toString(), d.texts().contains("确定退出登录？"));
    // The OK button is found by the app's own dialog_ok string, so the tap follows whatever text
    // that resource holds.
    d.act("tap " + RuntimeEnvironment.getApplication().getString(com.quadefen.multipro.R.string.dialog_ok));
    assertTrue(d.activity() instanceof LoginActivity);
    // Logout must clear the stored user id; TextUtils.isEmpty passes for both null and an empty
    // string.
    assertTrue(android.text.TextUtils.isEmpty(DbManager.getUserId()));
    d.act("type et_password " + Session.PASSWORD); // log in again in the same run: home, not a stale login
    d.act("tap btn_login");
    assertTrue(d.activity() instanceof HomeActivity);
    d.act("tap button_mine");
    // After the second login the seeded user's nickname must show again, which proves the new
    // session reloaded the user.
    assertTrue(d.texts().toString(), d.texts().contains("用户0000"));
  }

  @Test
  public void recentStoresListWhereTheUserOrdered() throws Exception {
    // Two orders go in before sign-in, store 1 and then store 2, so the recent list already holds
    // both when the tab first loads.
    for (String store : new String[] {"1", "2"}) {
      com.quadefen.multipro.shop.Mall.post("community/productinfo/directSubmitOrder", "storeId", store, "productId", "101",
          "productNum", "1", "deliveryType", "2", "receiverName", "Tom", "receiverPhone", Session.PHONE, "address", "建国路1号");
    }
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap button_mine");
    d.act("tap tv_more_recent");
    assertTrue(d.activity() instanceof HomeRecentStoreActivity);
    List<String> t = d.texts();
    // indexOf returns -1 for a missing name, so the >= 0 check stops a missing 社区生鲜店 from passing
    // the order check against 社区便利店.
    assertTrue(t.toString(), t.indexOf("社区生鲜店") >= 0 && t.indexOf("社区生鲜店") < t.indexOf("社区便利店")); // newest first
  }

  @Test
  public void browsedGoodsAndTheOrderedStoreShowOnMine() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    // Each tap opens one goods page and each back returns to the shop, so two goods are browsed.
    d.open(com.quadefen.multipro.shop.ShopHomeActivity.class);
    for (String goods : new String[] {"有机小白菜", "西红柿"}) {
      d.act("tap " + goods);
      d.act("back");
    }
    // Store 3's order is posted after the browsing, so it is the newest order when the mine tab
    // loads.
    com.quadefen.multipro.shop.Mall.post("community/productinfo/directSubmitOrder", "storeId", "3", "productId", "101",
        "productNum", "1", "deliveryType", "2", "receiverName", "Tom", "receiverPhone", Session.PHONE, "address", "建国路1号");
    // Back leaves the shop for the home screen, whose tab bar holds button_mine.
    d.act("back");
    d.act("tap button_mine");
    // Two goods pages were opened, so the history count is expected to read 2.
    assertEquals("2", ((TextView) d.view("tv_history_sum")).getText().toString());
    android.view.ViewGroup recent = (android.view.ViewGroup) d.view("rv_recent");
    // Child 0 of rv_recent is its first row, and its tv_type must name the store of the last
    // order.
    assertEquals("邻家面包房", ((TextView) recent.getChildAt(0).findViewById(com.quadefen.multipro.R.id.tv_type)).getText().toString());
  }

  @Test
  public void recentCardShowsOnceTheFirstOrderIsMade() throws Exception {
    for (java.util.Map<String, Object> o : server.CommerceRoutes.orders()) // none yet: the first load hides the card
      com.quadefen.multipro.shop.Mall.post("community/orderinfo/deleteOrder", "orderNo", String.valueOf(o.get("orderNo")));
    // With every order deleted first, the hidden-card check does not depend on orders that the
    // seed or earlier tests left on the server.
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap button_mine");
    // isShown is false when the card or any of its parents is not visible.
    assertFalse(d.view("cv_recent").isShown());
    com.quadefen.multipro.shop.Mall.post("community/productinfo/directSubmitOrder", "storeId", "2", "productId", "101",
        "productNum", "1", "deliveryType", "2", "receiverName", "Tom", "receiverPhone", Session.PHONE, "address", "建国路1号");
    // Leaving the tab and coming back makes it load again, this time with the new order, so the
    // card appears.
    d.act("tap button_homepage");
    d.act("tap button_mine");
    // Tapping the store's name in the card must open that store's main page.
    d.act("tap 社区生鲜店");
    assertTrue(d.activity() instanceof com.quadefen.multipro.main.UserMainActivity);
  }

  @Test
  public void newAccountCountsAndListsItsOwnOrdersAlone() throws Exception {
    // The order is placed before the new account signs in, and its number is kept so the test can
    // show it is not listed for the new account.
    String seeded = com.quadefen.multipro.shop.Mall.newOrder("101", 1); // unpaid, the seeded user's
    Driver d = new Driver();
    Session.signInNew(d);
    d.open(com.quadefen.multipro.address.AddressManageActivity.class); // a new account has no address yet: one to deliver to
    // Fills the address form, picks the area through its three levels, saves and goes back, so the
    // submit screen has an address to use.
    for (String a : new String[] {"tap btn_add", "type et_receiver Ann", "type et_phone 13900000000", "type et_house_num 2号楼",
        "tap tv_area", "tap 北京市", "tap 市辖区", "tap 海淀区", "tap btn_save", "back"}) d.act(a);
    d.act("tap button_mine");
    // A new account has no unpaid orders, so the badge stays hidden.
    assertFalse(d.view("tv_daifukuan_number").isShown());
    // The submit screen is opened directly with the type and entity extras that it reads.
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.shop.ShopSubmitOrderActivity.class)
        .putExtra("type", 1).putExtra("entity", "102,1"));
    d.act("tap tv_submit"); // its own, unpaid
    // After submitting, the shown screen's id extra is the new order's number, which is looked for
    // later in the unpaid list.
    String own = d.activity().getIntent().getStringExtra("id");
    d.act("back");
    d.act("tap button_homepage");
    d.act("tap button_mine");
    // After the round trip through the home tab, the badge counts only this account's one unpaid
    // order.
    assertEquals("1", ((TextView) d.view("tv_daifukuan_number")).getText().toString());
    d.act("tap tv_daifukuan");
    assertTrue(d.texts().contains("订单编号：" + own));
    // The seeded user's unpaid order must not appear in the new account's list.
    assertFalse(d.texts().contains("订单编号：" + seeded));
  }

  @Test
  public void guessListOpensItsGoodsDetails() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap button_mine");
    android.view.View mine = (android.view.View) d.view("cv_recent").getParent(); // the home page has an rv_list too
    androidx.recyclerview.widget.RecyclerView guesses = mine.findViewById(com.quadefen.multipro.R.id.rv_list);
    String[] names = {"牙膏", "洗发水"};
    for (int i = 0; i < names.length; i++) {
      // performClick on child i clicks the i-th laid-out row, and names holds the goods each row
      // is expected to open, in list order.
      guesses.getChildAt(i).performClick();
      // The wait lets the detail page open and load its text before the checks.
      d.act("wait 500");
      assertTrue(d.activity() instanceof com.quadefen.multipro.daoliu.DaoliuDetailActivity);
      assertTrue(d.texts().toString(), d.texts().contains(names[i]));
      // Back returns to the mine page, so the guess list is there for the next row.
      d.act("back");
    }
  }

  /** A new account's profile, reached from the mine tab. */
  private static Driver profile() throws Exception {
    // Each call creates a fresh account, so a profile edit in one test cannot show up in another.
    Driver d = new Driver();
    Session.signInNew(d);
    d.act("tap button_mine");
    d.act("tap iv_user_img");
    return d;
  }

  @Test
  public void nicknameMustNotBeBlankThenShows() throws Exception {
    Driver d = profile();
    d.act("tap layout_nickname");
    ((android.widget.EditText) d.view("et_nick_name")).setText(" ");
    d.act("tap btn_save");
    assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    // A real name then passes the check and shows on the profile row.
    d.act("type et_nick_name 小明");
    d.act("tap btn_save");
    assertEquals("小明", ((TextView) d.view("tv_nick_name")).getText().toString());
  }

  @Test
  public void genderChosenInTheDialogShows() throws Exception {
    Driver d = profile();
    d.act("tap layout_gender");
    // The gender option is chosen by its text in the dialog.
    d.act("tap 女");
    assertEquals("女", ((TextView) d.view("tv_gender")).getText().toString());
  }

  @Test
  public void birthdayWheelGoesWhenTheScreenIsRecreated() throws Exception {
    Driver d = profile();
    d.act("tap layout_birthday"); // the date wheel shows
    d.activity().recreate(); // a configuration change: the system rebuilds the screen and its dialog
    // The wait lets the rebuilt activity and its dialog settle before their texts are read.
    d.act("wait 500");
    assertTrue(d.texts().toString(), d.texts().contains("生日"));
  }

  @Test
  public void categoryGridOpensTheInvitePage() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap button_mine");
    d.act("tap 邀请好友"); // only the category grid has it
    // The grid's invite entry opens the shared web page activity.
    assertTrue(d.activity() instanceof com.quadefen.multipro.common.CommonWebActivity);
  }
}
