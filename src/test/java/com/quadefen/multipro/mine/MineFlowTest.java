/*
 * Covers the mine jobs: favourites, the points balance and monthly record, points exchanges,
 * wallet spending lines, help answers, and the business school's videos and pictures. Most tests
 * sign in through Session and drive the screens with the shared driver. The second-account test
 * first posts data for the seeded account through Mall, then signs in a new account and checks
 * that none of that data shows. Two tests fetch a URL the app loaded, to check that the server
 * really serves the video and the help pages.
 */
package com.quadefen.multipro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.quadefen.multipro.R;
import com.quadefen.multipro.point.PointHomeActivity;
import com.quadefen.multipro.shop.ShopHomeActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** Mine jobs that other tests don't reach: favourites, the points balance and record, the wallet record
 * (each account's own), the help answers, the business school. */
@RunWith(tools.ServerRunner.class)
public class MineFlowTest {
  /**
   * Fresh for each test method, since JUnit builds a new instance per method.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void collectTwoGoodsThenUncollectOne() throws Exception {
    Session.signIn(d);
    d.open(ShopHomeActivity.class);
    for (String goods : new String[] {"西红柿", "有机小白菜"}) {
      // Opens the product, collects it from the toolbar and returns to the shop home for the next
      // one.
      d.act("tap " + goods);
      d.act("tap toolbar_collect");
      d.act("back");
    }
    d.open(MyCollectActivity.class);
    assertTrue(d.texts().toString(), d.texts().contains("西红柿") && d.texts().contains("有机小白菜"));
    d.act("tap tv_cancel"); // the newest first: 有机小白菜
    // The button label comes from the app's own string resource, so the tap matches whatever text
    // that resource holds.
    d.act("tap " + d.activity().getString(R.string.dialog_ok));
    assertFalse(d.texts().contains("有机小白菜"));
    assertTrue(d.texts().contains("西红柿"));
  }

  @Test
  public void aSecondAccountHasItsOwnFavouritesAddressesAndPoints() throws Exception {
    com.quadefen.multipro.shop.Mall.post("community/productcollect/isCollected", "productId", "202", "collectedStatus", "1"); // the seeded account's
    // A withdrawal account bound for the seeded account, which the new account's withdrawal screen
    // must not show.
    com.quadefen.multipro.shop.Mall.post("sysPersonalCenter/bindWithdrawalAccount", "type", "3", "payee", "Ann", "account", "6222");
    Session.signInNew(d);
    d.open(MyCollectActivity.class);
    assertFalse(d.texts().contains("香蕉"));
    d.open(ShopHomeActivity.class);
    for (String a : new String[] {"tap 水果", "tap 香蕉", "tap toolbar_collect"}) d.act(a);
    d.open(MyCollectActivity.class);
    // Two collectors: the seeded account's collect posted above and the new account's own.
    assertTrue(d.texts().contains("已有2人收藏"));
    d.open(com.quadefen.multipro.address.AddressManageActivity.class);
    assertFalse(d.texts().contains("Tom")); // the seeded account's
    d.open(MyPointActivity.class);
    assertEquals("0", ((TextView) d.view("tv_useful_point")).getText().toString());
    d.open(com.quadefen.multipro.tixian.TixianActivity.class); // none of the seeded 可提现 and bound card
    assertEquals("0.00", ((TextView) d.view("tv_tixian_price")).getText().toString());
    assertTrue(d.view("layout_add_account").isShown());
  }

  @Test
  public void signInRaisesTheOnePointsBalance() throws Exception {
    Session.signIn(d);
    // The points hub is given a fixed longitude and latitude through its extras.
    Intent hub = new Intent(RuntimeEnvironment.getApplication(), PointHomeActivity.class)
        .putExtra("longitude", "116.46").putExtra("latitude", "39.91");
    d.open(hub);
    String before = ((TextView) d.view("tv_sign_point")).getText().toString();
    d.open(SignActivity.class);
    d.act("tap btn_sign");
    String after = ((TextView) d.view("tv_my_point")).getText().toString();
    // After signing, the sign screen's figure must differ from the hub's earlier one, and the
    // reopened hub must show that new figure.
    assertFalse(after.equals(before));
    d.open(hub);
    assertEquals(after, ((TextView) d.view("tv_sign_point")).getText().toString());
  }

  @Test
  public void videosByClassAndNewsPictureSaved() throws Exception {
    Session.signIn(d);
    d.open(HomeBusinessActivity.class);
    assertTrue(d.texts().contains("如何开一家社区店"));
    // The class tab narrows the video list to that class.
    d.act("tap 运营技巧");
    assertTrue(d.texts().contains("会员运营入门"));
    assertFalse(d.texts().contains("如何开一家社区店"));
    d.act("tap 集市头条");
    d.act("tap tv_save");
    // Lets the picture download and be written before the toast is read.
    d.act("wait 1000");
    assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aPictureSaveEndingAfterThePhoneTurnedKeepsTheScreen() throws Exception {
    d.open(HomeBusinessActivity.class);
    for (String tab : new String[] {"集市头条", "分享素材"}) {
      d.act("tap " + tab);
      java.util.concurrent.CountDownLatch writes = new java.util.concurrent.CountDownLatch(1);
      try { // the app's pool is busy: the downloaded picture waits to be written
        // Fills the pool with twice the processor count of blocking tasks, for example eight on a
        // four-core machine, each one waiting on the latch.
        for (int i = 0; i < 2 * Runtime.getRuntime().availableProcessors(); i++) {
          app.threading.ThreadPoolManager.getInstance().executeOnPool(() -> { try { writes.await(); } catch (InterruptedException e) { } });
        }
        d.act("tap tv_save");
        d.activity().recreate(); // the phone turns: the screen is made anew, without the page that saves
        d.act("wait 100");
      } finally {
        // Released in finally, so the pool's threads are freed even when a step above throws.
        writes.countDown();
      }
      d.act("wait 1000");
      // Once the latch opens and the write ends, the recreated screen should still show the tab.
      assertTrue(d.texts().contains(tab));
    }
  }

  @Test
  public void aBusinessVideoPlaysFromAnAddressThatAnswers() throws Exception {
    d.open(HomeBusinessActivity.class);
    d.act("tap go_to_video");
    assertEquals(com.quadefen.multipro.common.VideoShowActivity.class, d.activity().getClass());
    // Reads the address from the player's data source.
    String url = String.valueOf(((cn.jzvd.JzvdStd) d.view("jz_video")).jzDataSource.getCurrentUrl());
    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
    // The URL is also the failure message, so a refusal names the address.
    assertEquals(url, 200, c.getResponseCode());
    assertEquals("video/mp4", c.getContentType());
  }

  @Test
  public void helpQuestionsOpenPagesHoldingTheirAnswers() throws Exception {
    d.open(HelpCentreActivity.class);
    // Each row holds a category, a question in that category and a piece of text its answer page
    // must contain.
    String[][] asked = {{"账户问题", "如何修改密码？", "短信验证码"}, {"提现问题", "提现多久到账？", "1-3个工作日"}};
    for (String[] q : asked) {
      d.act("tap " + q[0]);
      d.act("tap " + q[1]);
      // The page the WebView last loaded for the question, fetched again here so its body can be
      // read.
      String url = shadowOf((WebView) d.view("wv_content")).getLastLoadedUrl();
      try (InputStream in = new java.net.URL(url).openStream()) {
        assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(q[2]));
      }
      d.act("back");
    }
  }

  @Test
  public void exchangesAreSpentLinesOfMyPoints() throws Exception {
    Session.signIn(d);
    d.open(new Intent(RuntimeEnvironment.getApplication(), PointHomeActivity.class)
        .putExtra("longitude", "116.46").putExtra("latitude", "39.91"));
    for (String goods : new String[] {"保温杯", "抽纸"}) {
      // For each item: choose it, submit, confirm the purchase, open the address list, pick Tom's
      // address, confirm the order, accept the dialog, then go back twice to the hub.
      for (String a : new String[] {"tap " + goods, "tap btn_submit", "tap btn_buy_sure", "tap address_all", "tap Tom",
          "tap confirm_bt", "tap 确定", "back", "back"}) d.act(a);
    }
    d.open(MyPointActivity.class);
    d.act("tap tv_point_out");
    assertTrue(d.texts().toString(), d.texts().contains("兑换保温杯") && d.texts().contains("兑换抽纸"));
  }

  @Test
  public void myPointsListTheChosenMonthsLines() throws Exception {
    Session.signIn(d);
    d.open(MyPointActivity.class);
    assertFalse(d.texts().contains("注册赠送")); // given last month
    java.util.Calendar last = java.util.Calendar.getInstance();
    last.add(java.util.Calendar.MONTH, -1);
    d.act("tap tv_switch");
    // Last month falls in December only when the current month is January, and then the picker
    // must go back a year first.
    if (last.get(java.util.Calendar.MONTH) == java.util.Calendar.DECEMBER) d.act("tap prevYear");
    // Calendar months start at 0, so if last month is March (2), the label is 03月.
    d.act(String.format("tap %02d月", last.get(java.util.Calendar.MONTH) + 1));
    assertTrue(d.texts().toString(), d.texts().contains("注册赠送"));
  }

  @Test
  public void walletPaymentsAreSpendingLinesWithTheirOrders() throws Exception {
    Session.signIn(d);
    CommonPrefs.getInstance().putString("shop_id", "1");
    d.open(ShopHomeActivity.class);
    Set<String> paid = new HashSet<>(), listed = new HashSet<>();
    for (String goods : new String[] {"有机小白菜", "西红柿"}) {
      for (String a : new String[] {"tap " + goods, "tap tv_buy_now", "tap btn_buy_sure", "tap tv_submit"}) d.act(a);
      // The screen reached after submitting carries the order id in its id extra, which is kept to
      // match against the wallet lines.
      paid.add(d.activity().getIntent().getStringExtra("id"));
      for (String a : new String[] {"tap btn_pay", "back", "back"}) d.act(a);
    }
    d.open(WalletDetailListActivity.class);
    d.act("tap 消费"); // the tab
    // Opens two 消费 lines in turn and reads the order id on each detail; the two sets are compared,
    // so the order of the lines on screen does not matter.
    for (int row = 2; row <= 3; row++) {
      d.act("tap 消费@" + row);
      listed.add(((TextView) d.view("tv_detail_id")).getText().toString());
      d.act("back");
    }
    assertEquals(paid, listed);
  }
}
