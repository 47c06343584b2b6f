/*
 * Robolectric tests of the points hub, each signed in and started on the hub with a fixed
 * location. They cover signing in once a day, the ad and video tasks paying their points once a
 * day, the record and ranking lists, and a new account's empty totals and masked phone. They also
 * cover the delivery fee on the exchange page. points() and rank() read the hub's shown total and
 * rank, so each test compares values before and after an action. Ad and video rewards are driven
 * by the tasks' rows, picked by index among the views with the tv_to id.
 */
package com.quadefen.multipro.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quadefen.multipro.R;
import com.quadefen.multipro.point.entity.PointDetail;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class PointHomeActivityTest {
  /**
   * Shared by setUp and each test; JUnit makes a new instance for each test, so no state carries
   * over.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    // Each test starts signed in and on the hub.
    Session.signIn(d);
    d.open(home());
  }

  /** As the home page opens it, with the user's location. */
  private static android.content.Intent home() {
    return new android.content.Intent(RuntimeEnvironment.getApplication(), PointHomeActivity.class)
        .putExtra("longitude", "116.46").putExtra("latitude", "39.91");
  }

  private int points() {
    // The hub shows the total as plain digits, so any other text makes parseInt throw.
    return Integer.parseInt(((TextView) d.view("tv_sign_point")).getText().toString());
  }

  /**
   * Depth-first, the view itself included, so the matches come out in layout order and the task
   * rows can be chosen by index.
   */
  private static void collect(View v, int id, List<View> out) {
    if (v.getId() == id) out.add(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }
  }

  @Test
  public void signOnceADay() throws Exception {
    // A second hub opened before the sign-in, so it still shows the sign-in button after the first
    // driver signs in.
    Driver other = new Driver();
    other.open(home());
    int before = points();
    d.act("tap tv_sign_today");
    d.act("tap leftButton");
    assertEquals("签到成功，乐享值+10", ShadowToast.getTextOfLatestToast());
    // A sign-in pays 10, and the hub shows the new total at once.
    assertEquals(before + 10, points());
    assertEquals("分享到朋友圈", ((TextView) d.view("tv_sign_today")).getText().toString());
    // a screen opened before the sign-in still offers it; the server refuses the second one
    other.act("tap tv_sign_today");
    other.act("tap leftButton");
    assertTrue(other.texts().toString(), other.texts().contains("今天已经签到过了"));
  }

  @Test
  public void rewardAdWithoutAdGivesNoPoints() throws Exception {
    int before = points();
    List<View> rows = new ArrayList<>();
    collect(d.activity().getWindow().getDecorView(), R.id.tv_to, rows);
    // The second task row, the reward ad; with no ad loaded it only raises a toast and pays
    // nothing.
    rows.get(1).performClick();
    d.act("wait 2000");
    assertEquals("广告加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    assertEquals(before, points());
  }

  @Test
  public void empowerAdReachesTheFnSdkWithoutFill() throws Exception {
    d.act("tap tv_to@4");
    d.act("wait 2000");
    // The hub handed itself to the SDK's manager, which proves that the request reached it.
    assertSame(d.activity(), com.fn.sdk.library.RewardAdManager.getInstance().activity);
    assertEquals("广告加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void videoTaskPlaysToItsEndAndPaysOnceADay() throws Exception {
    int before = points();
    d.act("tap tv_to@3"); // 看视频领乐享值: the player stand-in plays the served video for 5 s
    assertTrue(d.activity() instanceof AdVideoActivity);
    d.act("wait 5000");
    assertTrue(d.texts().toString(), d.texts().contains("任务完成") && d.texts().contains("恭喜获得5乐享值")); // the reward in words
    d.act("tap rightButton");
    // The reward shows only after the video ends, and the total rises by 5 once the dialog's right
    // button is tapped.
    assertEquals(before + 5, points());
    d.act("tap tv_to@3");
    d.act("wait 5000");
    assertTrue(d.texts().toString(), d.texts().contains("今天已经完成过了"));
  }

  @Test
  public void recordsAndRanking() throws Exception {
    d.act("tap tv_right");
    assertTrue(d.activity() instanceof PointRecordListActivity);
    assertTrue(d.texts().toString(), d.texts().contains("签到"));
    d.act("back");
    d.act("tap tv_more_ranking");
    assertTrue(d.activity() instanceof PointRankingActivity);
    assertTrue(d.texts().toString(), d.texts().contains("139****0001"));
  }

  /** The hub's rank of the user, from "...的乐享值排名  No7". */
  private int rank() {
    String t = ((TextView) d.view("tv_ranking")).getText().toString();
    // Takes the digits after "No", so "...No7" gives 7; a text without "No" would start at index 1
    // and fail to parse.
    return Integer.parseInt(t.substring(t.indexOf("No") + 2));
  }

  @Test
  public void wordAdMovesTheUserUpTheRanking() throws Exception {
    int before = rank(), points = points();
    d.act("tap tv_to"); // 看广告找文字
    // Each character appears twice on screen, so "@2" picks the grid's cell and skips the hint.
    for (String c : new String[] {"乐", "享", "生", "活"}) d.act("tap " + c + "@2"); // the grid's cell, after the hint's
    assertEquals(points + 5, points()); // the ad screen closed itself: the hub below has reloaded
    int after = rank();
    assertTrue(before + " -> " + after, after < before);
    d.act("tap tv_more_ranking");
    androidx.recyclerview.widget.RecyclerView rv = d.activity().findViewById(R.id.rv_ranking);
    // the row the list shows at the user's rank (ranks 1-3 stand on the podium above it)
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> a =
        (androidx.recyclerview.widget.RecyclerView.Adapter) rv.getAdapter();
    // Ranks 1 to 3 sit on the podium, so rank r is the list's position r - 4; rank 7, for example,
    // is position 3. The row is built and bound by hand, so it need not be on screen.
    androidx.recyclerview.widget.RecyclerView.ViewHolder row = a.createViewHolder(rv, a.getItemViewType(after - 4));
    a.bindViewHolder(row, after - 4);
    assertEquals("138****0000", ((TextView) row.itemView.findViewById(R.id.tv_phone)).getText().toString());
    assertEquals(String.valueOf(after), ((TextView) row.itemView.findViewById(R.id.tv_paihang)).getText().toString());
  }

  @Test
  public void aNewAccountHasItsOwnSignInPointsAndRankingRow() throws Exception {
    // signInNew signs up a fresh account and answers its phone number.
    String phone = Session.signInNew(d);
    d.open(home());
    assertEquals("最近连续签到0天，已累计签到0天啦", ((TextView) d.view("tv_sign_date")).getText().toString());
    assertEquals("0", ((TextView) d.view("tv_sign_point_sum")).getText().toString());
    d.act("tap tv_more_ranking");
    // The ranking masks the phone as its first three digits, four stars and its digits from index
    // 7 on, so 13800000000 gives 138****0000.
    assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) d.view("tv_phone_me")).getText().toString());
  }

  @Test
  public void videoRewardPaysOnceADay() throws Exception {
    d.act("tap tv_to@2"); // the tencent task: the stand-in SDK fills no ad
    d.act("wait 2000");
    PointHomeActivity hub = (PointHomeActivity) d.activity();
    // The SDK's callback is called directly, with an empty map.
    hub.onReward(new java.util.HashMap<>()); // the ad SDK's part: the user watched the video to its end
    d.act("wait 500");
    assertTrue(d.texts().toString(), d.texts().contains("恭喜获得5乐享值"));
    d.act("back");
    // A second reward on the same day is refused by the server.
    hub.onReward(new java.util.HashMap<>());
    d.act("wait 500");
    assertTrue(d.texts().toString(), d.texts().contains("今天已经完成过了"));
  }

  @Test
  public void deliveredExchangeShowsItsDeliveryFee() throws Exception {
    PointDetail goods = new PointDetail(); // as the detail hands it on: 保温杯, 8 for delivery
    goods.productId = "701";
    goods.productName = "保温杯";
    goods.duihuanNum = 1;
    goods.sendGoodsFee = 8;
    // The goods go in as the "entity" extra, the way the detail screen passes them on.
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), PointSubmitActivity.class).putExtra("entity", goods));
    assertEquals("8乐享值", ((TextView) d.view("tv_peisong")).getText().toString()); // the quote's method 1: delivered
  }
}
