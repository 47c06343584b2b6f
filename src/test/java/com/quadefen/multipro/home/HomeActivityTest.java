package com.quadefen.multipro.home;

import static org.junit.Assert.*;

import com.quadefen.multipro.huanhuo.HuanhuoHomeActivityNew;
import android.widget.TextView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class HomeActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void tabsShowHomeMessagesAndMine() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    // The text must match in full, with its four trailing spaces.
    assertTrue(d.texts().contains("用户8888 通过邀请获得 5.00 元    "));
    d.act("tap button_message");
    List<String> msg = d.texts();
    assertTrue(msg.contains("系统消息"));
    assertTrue(msg.contains("欢迎使用社区服务"));
    d.act("tap button_mine");
    // The Mine tab shows the seeded user's level.
    assertEquals("普通会员", ((TextView) d.view("tv_vip_level")).getText().toString());
    d.act("tap button_homepage");
    assertTrue(d.texts().contains("朝阳区"));
    d.act("tap button_exchange");
    // The exchange tab leaves the home page for another activity.
    assertTrue(d.activity() instanceof HuanhuoHomeActivityNew);
  }

  @Test
  public void chosenAreaShowsOnTheHomeAndItsPageLoads() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap tv_address");
    // The picker takes province, city and district in turn, then tv_right confirms.
    assertTrue(d.activity() instanceof com.quadefen.multipro.city.CityAreaHomeSelectActivity);
    d.act("tap 广东省");
    d.act("tap 深圳市");
    d.act("tap 南山区");
    d.act("tap tv_right");
    d.act("wait 3000"); // the location retries (no fix here) ask the default location again
    assertTrue(d.activity() instanceof HomeActivity);
    // The home's address line shows only the district.
    assertEquals("南山区", ((TextView) d.view("tv_address")).getText().toString());
    assertEquals("131211", com.quadefen.multipro.utils.CommonPrefs.getInstance().getString("regionId")); // the page's requests carry it
    d.act("tap tv_address");
    d.act("tap 选择区县"); // the reopened picker's first tap shows the districts
    assertTrue(d.texts().contains("南山区"));
  }

  @Test
  public void reopenedAreaPickerConfirmsTheChosenDistrict() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap tv_address");
    d.act("tap 广东省");
    d.act("tap 深圳市");
    d.act("tap 福田区"); // the second district
    d.act("tap tv_right");
    d.act("tap tv_address");
    d.act("tap 选择区县"); // 福田区 shows chosen
    d.act("tap tv_right"); // confirmed as it is
    assertEquals("福田区", ((TextView) d.view("tv_address")).getText().toString());
    // Confirming 福田区 unchanged saves its own id, not the first district's.
    assertEquals("131212", com.quadefen.multipro.utils.CommonPrefs.getInstance().getString("regionId"));
  }

  @Test
  public void areaPickerConfirmsTheChosenDistrictAfterBrowsingAnotherProvince() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap tv_address");
    d.act("tap 广东省");
    d.act("tap 深圳市"); // the second city
    d.act("tap 福田区");
    d.act("tap 北京市"); // one city; 深圳市-福田区 stays the pick
    d.act("tap tv_right");
    // The district shown is the one picked before browsing 北京市.
    assertEquals("福田区", ((TextView) d.view("tv_address")).getText().toString());
    assertEquals("1312", com.quadefen.multipro.utils.CommonPrefs.getInstance().getString("selectCityId")); // 深圳市
  }

  @Test
  public void areaPickerShowsTheSavedCitysDistrictsBeforeAnyCityIsTapped() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    for (String step : new String[] {"tap tv_address", "tap 广东省", "tap 深圳市", "tap 南山区", "tap tv_right"}) d.act(step);
    d.activity().recreate(); // the phone turns: the home page is made anew and passes the picker no city name
    d.act("wait 500");
    d.act("tap tv_address");
    d.act("tap 选择区县"); // no city tapped: the saved city's districts
    d.act("tap 福田区");
    // The tap finds 福田区 in the list, and the picker is still open.
    assertTrue(d.texts().toString(), d.texts().contains("福田区") && d.activity() instanceof com.quadefen.multipro.city.CityAreaHomeSelectActivity);
  }

  @Test
  public void storeEntryListsStoresByTypeAddsOneAndSearches() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap btn_add");
    assertTrue(d.activity() instanceof HomeStoresAllActivity);
    // The type filter keeps 社区生鲜店 and drops 社区便利店.
    d.act("tap 生鲜");
    assertTrue(d.texts().contains("社区生鲜店"));
    assertFalse(d.texts().contains("社区便利店"));
    d.act("tap iv_store_contrl"); // add the first: 社区生鲜店
    d.act("tap 已添加");
    assertTrue(d.texts().contains("社区生鲜店"));
    d.act("tap tv_search");
    d.act("tap tv_search"); // nothing typed
    // An empty search is refused with this toast.
    assertEquals("请输入要搜索的商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    d.act("type et_search 面包");
    d.act("tap tv_search");
    // Searching 面包 lists 邻家面包房 and no longer the store added above.
    assertTrue(d.texts().contains("邻家面包房"));
    assertFalse(d.texts().contains("社区生鲜店"));
  }

  @Test
  public void storeListShowsTheUsersOwnWallet() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap btn_add");
    d.act("tap 便利店");
    assertTrue(d.texts().contains("钱包余额 ¥100.00")); // the seeded user's wallet
    // A fresh user signs in on the same driver and opens the same list.
    Session.signInNew(d);
    d.act("tap btn_add");
    d.act("tap 便利店");
    assertTrue(d.texts().contains("社区便利店"));
    // The whole joined text is checked, so no row may show 钱包余额.
    assertFalse(String.join("|", d.texts()).contains("钱包余额")); // none: no balance
  }

  @Test
  public void categoryGridShowsFourIconsARow() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    // two rows of quarter-width icons: the 7th (4th column) is still on screen, the 9th (5th column) not yet
    assertTrue(d.texts().toString(), d.texts().contains("帮助中心"));
    assertFalse(d.texts().toString(), d.texts().contains("核销券"));
  }

  @Test
  public void divertSectionOpensEachGoodsDetail() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    for (String goods : new String[] {"牙膏", "洗发水"}) {
      // Each goods is tapped by its text on the home page and must open a divert detail with its
      // name; back returns home for the next one.
      d.act("tap " + goods);
      assertTrue(d.activity() instanceof com.quadefen.multipro.daoliu.DaoliuDetailActivity);
      assertEquals(goods, ((TextView) d.view("tv_good_name")).getText().toString());
      d.act("back");
    }
  }

  @Test
  public void divertSectionShowsItsGoodsSideBySide() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    // The view is found by its text.
    android.view.View second = d.view("洗发水"); // the 超值抢购 row's second goods
    int[] xy = new int[2];
    second.getLocationInWindow(xy);
    // The second goods' right edge must lie within the window width, so it sits beside the first
    // instead of running off the screen.
    assertTrue(xy[0] + " of " + second.getRootView().getWidth(), xy[0] + second.getWidth() <= second.getRootView().getWidth());
  }

  @Test
  public void goodsTabOpensEachKindsDetail() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap 水果日用");
    d.act("tap 保温杯"); // a points goods
    assertTrue(d.activity() instanceof com.quadefen.multipro.point.ui.PointGoodDetailsActivity);
    assertEquals("保温杯", ((TextView) d.view("tv_good_name")).getText().toString());
    d.act("back");
    d.act("tap 洗衣液"); // a share goods, below it
    assertTrue(d.activity() instanceof com.quadefen.multipro.share.ShareDetailActivity);
    assertEquals("洗衣液", ((TextView) d.view("tv_good_name")).getText().toString());
  }

  @Test
  public void scannedCodesOpenTheirStoreAndTable() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    for (String code : new String[] {"merchant:9999", "merchant:1002"}) {
      assertTrue(d.activity() instanceof HomeActivity); // the unknown code is refused: home stays
      d.act("tap iv_scan");
      // The code is typed instead of scanned: merchant:9999 is refused and merchant:1002 enters
      // that store.
      d.act("type et_code " + code);
      d.act("tap btn_ok");
    }
    // Store 1002 opens in the store's main screen as 社区生鲜店.
    assertTrue(d.activity() instanceof com.quadefen.multipro.main.UserMainActivity);
    assertTrue(d.texts().contains("社区生鲜店"));
    d.act("back");
    d.act("tap iv_scan");
    // A dinner code names a store and a table, here table 3.
    d.act("type et_code dinner:1002-3");
    d.act("tap btn_ok");
    assertTrue(d.texts().contains("桌台:3号"));
  }

  @Test
  public void storeNumberEntersThatStore() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.open(HomeStoresIntoActivity.class);
    d.act("tap layout_store_no");
    for (String no : new String[] {"9999", "1002"}) { // the number dialog stays open after a wrong number
      d.act("type et_invate " + no);
      d.act("tap rightButton");
      // Only the wrong number gives the toast, and the right one enters the store.
      if (no.equals("9999")) assertEquals("店铺编号不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
    assertTrue(d.activity() instanceof com.quadefen.multipro.main.UserMainActivity);
    assertTrue(d.texts().contains("社区生鲜店"));
  }

  @Test
  public void homePopupOpensWhenTheStandInSaysSo() throws Exception {
    System.setProperty("standin.homePopup", "3");
    try {
      Driver d = new Driver();
      Session.signIn(d);
      d.act("wait 500");
      // The popup opens as a web view page over the home.
      assertTrue(d.activity() instanceof com.quadefen.multipro.webview.ui.ShadowWebViewActivity);
    } finally {
      System.clearProperty("standin.homePopup");
    }
  }
}
