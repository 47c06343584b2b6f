/*
 * Robolectric tests of the swap-post screens: the publish form and its checks, search, my posts
 * and a post's detail with comments and take-down, the category filter, and the feed. Posts are
 * put on the server through Mall.post, and the tests read results back through the same API to
 * prove what the app sent. The helper keyboardOpens only works once a detail screen is open, and
 * confirm only once a publish form is open. Feed tests watch for failures by collecting RxJava
 * errors, by counting server requests through a swapped handler, or by checking for the
 * network-failure toast.
 */
package com.quadefen.multipro.huanhuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonArray;
import com.quadefen.multipro.huanhuo.fragment.RecommendFragment;
import com.quadefen.multipro.shop.Mall;
import com.quadefen.multipro.utils.CommonPrefs;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;
import tools.Driver;
import tools.ServerRunner;
import tools.Session;

/** Swap posts: the publish form and its category picker, search, my posts, a post's detail, the filter. */
@RunWith(tools.ServerRunner.class)
public class HuanhuoFlowTest {
  /**
   * JUnit builds a new instance for each test method, so every test gets its own driver.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /** 留言 (and a comment's reply) opens the soft keyboard, whose opening shows the comment bar
   * (KeyboardHeightWatcher); the host has no keyboard, so the bar shows as that opening would show it. */
  private void keyboardOpens() throws Exception {
    // Only makes the comment bar visible, so tv_leave must already have been tapped on a detail
    // screen; settle then lets layout run before et_leave is typed into.
    d.activity().findViewById(com.quadefen.multipro.R.id.layout_leave).setVisibility(android.view.View.VISIBLE);
    d.settle(100);
  }

  /** Taps 发布 and checks the form's answer. */
  private void confirm(String toast) throws Exception {
    // Each call taps once and reads only the latest toast, so a test's calls must follow the order
    // in which the form checks its fields.
    d.act("tap btn_confirm");
    assertEquals(toast, ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void publishFormChecksEachFieldThenPublishes() throws Exception {
    CommonPrefs.getInstance().putString("cityCode", "341300"); // as the city picker leaves them
    CommonPrefs.getInstance().putString("picked_city", "宿州");
    d.open(HuanhuoPublishActivity.class);
    // With nothing filled in, the first complaint is about the category, so the category is
    // checked before any other field.
    confirm("请选择需要的商品品类");
    d.act("tap tv_type_choose");
    d.act("tap 数码");
    d.act("tap 手机");
    // The picker takes two levels and then 确定, after which the field shows both levels joined by "
    // > ".
    d.act("tap 确定");
    assertTrue(d.texts().contains("数码 > 手机"));
    confirm("请输入需要的商品名称");
    d.act("type et_huowu_name 旧相机");
    confirm("请输入需要的商品规格");
    d.act("type et_huowu_guige 一台");
    d.act("type et_huowu_number 0");
    // A quantity of 0 is refused with its own message, before the price is checked.
    confirm("数量不能为0");
    d.act("type et_huowu_number 2");
    confirm("商品总价不能为空");
    // "05" has a leading zero, ".5" has no whole part and "12.345" has three decimals; after each
    // one the field must stay empty.
    for (String bad : new String[] {"05", ".5", "12.345"}) {
      d.act("type et_huowu_total " + bad); // the amount filter turns these away
      assertEquals("", ((android.widget.EditText) d.view("et_huowu_total")).getText().toString());
    }
    // 300.5 has one decimal and is accepted; the server is later expected to hold 300.5, within
    // 0.001.
    d.act("type et_huowu_total 300.5");
    confirm("请输入换货说明");
    d.act("type et_huowu_des 换台灯");
    confirm("请输入商品说明");
    d.act("type et_des 九成新");
    confirm("请输入联系人姓名");
    d.act("type et_huowu_lianxi 张三");
    confirm("请输入联系方式");
    d.act("type et_huowu_phone 13700000000");
    // The form is kept in a variable because publishing leaves it, and its result intent must be
    // read after the driver has moved on.
    Activity form = d.activity();
    d.act("tap btn_confirm");
    d.act("tap 确定");
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    // The form's result intent carries the new post's id, which must equal the id that the search
    // API returns for the same name.
    String id = shadowOf(form).getResultIntent().getStringExtra("id");
    JsonArray found = Mall.post("exchangeGoods/searchPublishInfo", "productName", "旧相机").getAsJsonArray("data");
    assertEquals(id, found.get(0).getAsJsonObject().get("id").getAsString());
    assertEquals(300.5, found.get(0).getAsJsonObject().get("productTotalPrice").getAsDouble(), 0.001);
    assertEquals(2, found.get(0).getAsJsonObject().get("productNum").getAsInt());
  }

  @Test
  public void searchFindsByName() throws Exception {
    d.open(HuanhuoSearchActivity.class);
    d.act("type et_search 书桌");
    d.act("tap tv_search");
    // Joining the texts with "|" lets one contains call search every visible text.
    String t = String.join("|", d.texts());
    assertTrue(t.contains("实木书桌"));
    // 二手手机 is another post, and it must not match the search for 书桌.
    assertFalse(t.contains("二手手机"));
  }

  @Test
  public void searchResultOpensItsPageOverHttps() throws Exception {
    d.open(HuanhuoSearchActivity.class);
    d.act("type et_search 书桌");
    d.act("tap 实木书桌");
    // The tapped result opens a web page whose address comes in the web_url extra and must use
    // https with a token.
    String url = d.activity().getIntent().getStringExtra("web_url");
    assertTrue(url, url.startsWith("https://") && url.contains("/myDetail?token="));
  }

  @Test
  public void myPostsDetailCommentAndTakeDown() throws Exception {
    Session.signIn(d);
    // The post is created through the API after sign-in, so it belongs to the signed-in user, and
    // the response's data is its id.
    String id = Mall.post("exchangeGoods/publishProduct", "productName", "旧台灯", "publishType", "2")
        .get("data").getAsString();
    d.open(MyHuanhuoActivity.class);
    d.act("tap 旧台灯"); // the newest post comes first
    // getClass is compared for equality, so a subclass of the detail activity would not pass.
    assertEquals(HuanhuoDetailActivity.class, d.activity().getClass());
    assertEquals(id, d.activity().getIntent().getStringExtra("id"));
    d.act("tap tv_leave");
    keyboardOpens();
    d.act("type et_leave 还在吗");
    d.act("tap tv_send");
    assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    // The post's detail is read from the server to confirm that the typed comment was stored; the
    // first comment must be this one.
    JsonArray leaves = Mall.post("exchangeGoods/exchangeProductDetail", "id", id).getAsJsonObject("data")
        .getAsJsonArray("publishSuperiorLeaveInfos");
    assertEquals("还在吗", leaves.get(0).getAsJsonObject().get("leaveContent").getAsString());
    d.act("tap tv_down"); // the author's own post
    d.act("tap 确定");
    assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
    // After take-down, a search by the same name returns no posts.
    JsonArray left = Mall.post("exchangeGoods/searchPublishInfo", "productName", "旧台灯").getAsJsonArray("data");
    assertEquals(0, left.size());
  }

  @Test
  public void anotherAccountsCommentOnMyPostIsInMyCommentMessages() throws Exception {
    String post = Mall.post("exchangeGoods/publishProduct", "productName", "旧书架", "categoryId", "21").get("data").getAsString(); // the seeded user's
    // signInNew returns the new account's phone, and a new account's nickname is 用户 plus the phone
    // from index 7; for 13900001234 that is 用户1234.
    String nick = "用户" + Session.signInNew(d).substring(7);
    d.open(new Intent(RuntimeEnvironment.getApplication(), HuanhuoDetailActivity.class).putExtra("id", post));
    d.act("tap tv_leave");
    keyboardOpens();
    d.act("type et_leave 书架还在吗");
    d.act("tap tv_send");
    // Signing back in as the seeded user, the post's author, who receives the comment message.
    Session.signIn(d);
    d.act("tap button_message");
    assertTrue(d.texts().contains("书架还在吗")); // 评论消息's row: the newest
    d.act("tap 评论消息");
    // With "|" between texts, the nickname line and the comment must be consecutive texts in that
    // order.
    assertTrue(String.join("|", d.texts()).contains(nick + " 给你留言|书架还在吗"));
  }

  @Test
  public void publishSuccessShowsMatches() throws Exception {
    Session.signIn(d);
    // The success page opened with id "2" lists matching posts, and tapping 实木书桌 opens its detail.
    d.open(new Intent(RuntimeEnvironment.getApplication(), HuanhuoPublishSuccessActivity.class).putExtra("id", "2"));
    d.act("tap 实木书桌");
    assertEquals(HuanhuoDetailActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("实木书桌"));
  }

  @Test
  public void filterKeepsGivenCategoryUntilAnotherIsChosen() throws Exception {
    // With an id of 1 the screen sets its result at once, naming 数码 before anything is tapped.
    Activity a = d.open(new Intent(RuntimeEnvironment.getApplication(), ProductsScreeningActivity.class).putExtra("id", 1));
    assertEquals("数码", shadowOf(a).getResultIntent().getStringExtra("name"));
    d.act("tap 家居");
    d.act("tap tv_right");
    // tv_right finishes the screen, and its result then carries the newly chosen id 2 and the name
    // 家居.
    assertTrue(a.isFinishing());
    assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("id", 0));
    assertEquals("家居", shadowOf(a).getResultIntent().getStringExtra("name"));
  }

  @Test
  public void feedPublishAsksForAreaFirst() throws Exception {
    Session.signIn(d); // the seeded user has no area yet
    d.open(HuanhuoHomeActivityNew.class);
    d.act("tap 发布");
    // Publishing without an area first asks whether to set one.
    assertTrue(d.texts().contains("您还没有设置所在区域，是否去设置？"));
    for (String step : new String[] {"去设置", "北京市", "市辖区", "海淀区"}) d.act("tap " + step);
    // Before the area is saved, the confirm text names the chosen city and district.
    assertTrue(d.texts().contains("所在区域设置后不可修改，确定设置为市辖区-海淀区吗？"));
    d.act("tap 确定提交");
    d.act("tap 发布");
    assertEquals(HuanhuoPublishActivity.class, d.activity().getClass());
    // Once the area is set, the second tap on 发布 opens the publish form.
    assertTrue(d.texts().contains("发布需求"));
  }

  @Test
  public void feedEnteredAgainSwitchesTabsWithoutFailure() throws Exception {
    List<Throwable> crashes = new java.util.ArrayList<>(); // what would end the app on a device
    // RxJava's global error handler now collects undelivered errors instead of letting them fail
    // the run, and reset puts the default back before the asserts.
    io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
    Session.signIn(d);
    d.act("tap button_exchange");
    d.act("back");
    d.act("back"); // the second back within 2 s leaves the feed
    d.act("tap button_exchange");
    d.act("tap 同城"); // each tab's post loads its likes again
    io.reactivex.plugins.RxJavaPlugins.reset();
    assertEquals(HuanhuoHomeActivityNew.class, d.activity().getClass());
    // The message lists the collected errors, so a failure shows what went wrong.
    assertTrue(String.valueOf(crashes), crashes.isEmpty());
    assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试"));
  }

  @Test
  public void feedPulledAgainWhileItsPageLoadsAsksNoSecondPage() throws Exception {
    Session.signIn(d);
    d.act("tap button_exchange");
    RecommendFragment feed = null; // the 推荐 tab's list
    // Looks through every child fragment of every top-level fragment; requireArguments throws if a
    // child has no arguments, and if none matches, feed stays null and the later onRefresh fails.
    for (Fragment f : ((FragmentActivity) d.activity()).getSupportFragmentManager().getFragments())
      for (Fragment c : f.getChildFragmentManager().getFragments())
        if (c instanceof RecommendFragment && !c.requireArguments().getBoolean("isSameCity")) feed = (RecommendFragment) c;
    AtomicInteger asked = new AtomicInteger(); // the 推荐 pages asked
    String path = "/api/exchangeGoods/recommendProductList";
    // The first swap is used only to get the handler in place; it is kept so the wrapper can hand
    // requests on to it and so it can be put back.
    StandInServer.Handler before = ServerRunner.SERVER.swap(path, null);
    ServerRunner.SERVER.swap(path, r -> {
      // Only 推荐 requests, those with isSameCity "false", are counted.
      if ("false".equals(r.param("isSameCity"))) asked.incrementAndGet();
      Thread.sleep(4000); // a slow page
      return before.handle(r);
    });
    // ServerRunner.SERVER is static and shared, so the finally block puts the original handler
    // back even if a step throws.
    try {
      feed.onRefresh(); // the pull down
      d.act("tap 同城"); // the post's likes load again and answer while the page still loads
      // A second pull while the first page's 4-second reply is still pending.
      feed.onRefresh();
      // Settling for 5000 ms outlasts the 4000 ms delay, so the pending reply has come back before
      // the count is read.
      d.settle(5000);
    } finally {
      ServerRunner.SERVER.swap(path, before);
    }
    // Exactly one request means the second pull asked for no page while the first was loading.
    assertEquals(1, asked.get());
  }

  @Test
  public void feedLeftBeforeItsFirstPageShowsLoadsItWithoutFailure() throws Exception {
    Session.signIn(d);
    // The activity is built with Robolectric's controller instead of the driver, so it is created
    // and started but never resumed.
    org.robolectric.android.controller.ActivityController<PlayListActivity> feed =
        org.robolectric.Robolectric.buildActivity(PlayListActivity.class).create().start(); // it asks its first page
    feed.pause().stop(); // the user leaves before it shows: no page is laid out while the replies come
    d.settle(1000); // the replies arrive
    // showedToast checks every toast shown, not only the latest one.
    assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试"));
  }

  @Test
  public void categoryFilterThenSuccessDetailCommentReplyTakeDown() throws Exception {
    RuntimeEnvironment.setQualifiers("+h1200dp"); // the whole list on one screen
    Session.signIn(d);
    // Two posts in different categories; after filtering by 数码, only 旧电脑 with the label 数码 > 电脑
    // may show, and neither 旧衣柜 nor 实木书桌.
    String pc = Mall.post("exchangeGoods/publishProduct", "productName", "旧电脑", "categoryId", "12").get("data").getAsString();
    Mall.post("exchangeGoods/publishProduct", "productName", "旧衣柜", "categoryId", "21");
    d.open(HuanhuoHomeActivity.class);
    d.act("tap tv_type");
    d.act("tap 数码");
    d.act("tap tv_right");
    String t = String.join("|", d.texts());
    assertTrue(t, t.contains("旧电脑") && t.contains("数码 > 电脑"));
    assertFalse(t, t.contains("旧衣柜") || t.contains("实木书桌"));
    d.open(new Intent(RuntimeEnvironment.getApplication(), HuanhuoPublishSuccessActivity.class).putExtra("id", pc));
    d.act("tap 旧电脑");
    assertEquals(pc, d.activity().getIntent().getStringExtra("id"));
    d.act("tap tv_leave");
    keyboardOpens();
    d.act("type et_leave 还在吗");
    d.act("tap tv_send");
    d.act("tap 还在吗"); // reply to that comment
    d.act("type et_leave 在的");
    d.act("tap tv_send");
    assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    assertTrue(String.join("|", d.texts()).contains("在的"));
    d.act("tap tv_down");
    d.act("tap 确定");
    assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试")); // every call of the detail answers
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void feedPageShowsThePublishedPicture() throws Exception {
    Session.signInNew(d); // a user with no area yet
    d.act("tap button_exchange");
    // Sets the new account's area through the 发布 prompt, then opens the form and picks a category,
    // in the same order as the publish flow above.
    for (String step : new String[] {"发布", "去设置", "北京市", "市辖区", "海淀区", "确定提交", "发布", "tv_type_choose", "数码", "手机", "确定"}) {
      d.act("tap " + step);
    }
    for (String field : new String[] {"et_huowu_name 蓝色相机", "et_huowu_guige 一台", "et_huowu_number 1", "et_huowu_total 300",
        "et_huowu_des 换台灯", "et_des 九成新", "et_huowu_lianxi 张三", "et_huowu_phone 13700000000"}) {
      d.act("type " + field);
    }
    d.act("tap iv_pic");
    d.act("pick src/test/resources/pick.png"); // one blue picture
    d.act("tap btn_confirm");
    d.act("tap 确定");
    d.act("back");
    d.act("back");
    d.act("tap button_exchange");
    d.act("tap 同城"); // the newest post of the city first
    d.act("wait 2000"); // its picture loads from the server
    // The shot is written to a file and read back to test one pixel.
    d.act("shot target/huanhuo-feed.png");
    try (java.io.InputStream in = new java.io.FileInputStream("target/huanhuo-feed.png")) {
      android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeStream(in);
      int c = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2); // pick.png's blue (#2878C8, through JPEG)
      // 0xC8 is 200, so blue must lie between 193 and 207, and red must be under 0x30, which is
      // 48; #2878C8 has red 0x28, which is 40, leaving room for JPEG shifts.
      assertTrue(Integer.toHexString(c), Math.abs(android.graphics.Color.blue(c) - 0xC8) < 8 && android.graphics.Color.red(c) < 0x30);
    }
  }

  @Test
  public void newPostIsWhatTheAppSentByTheSignedInUser() throws Exception {
    Session.signIn(d);
    CommonPrefs.getInstance().putString("cityCode", "110108"); // the user's area
    d.open(HuanhuoPublishActivity.class);
    d.act("tap tv_publish_type_choose");
    // With 找货 chosen, the form is filled with et_description and no price, unlike the other
    // publish cases.
    d.act("tap 找货");
    d.act("tap tv_type_choose");
    d.act("tap 数码");
    d.act("tap 手机");
    d.act("tap 确定");
    for (String field : new String[] {"et_huowu_name 旧收音机", "et_huowu_guige 一台", "et_huowu_number 1", "et_description 要能响的",
        "et_huowu_lianxi 张三", "et_huowu_phone 13700000000"}) {
      d.act("type " + field);
    }
    for (String step : new String[] {"tv_address_choose", "北京市", "市辖区", "海淀区"}) d.act("tap " + step); // 北京市-市辖区
    d.act("tap btn_confirm");
    d.act("tap 确定");
    d.open(MyHuanhuoActivity.class);
    String t = String.join("|", d.texts());
    // The post must show its author's nickname, and 邻居 must not appear anywhere in the list.
    assertTrue(t, t.contains("用户0000")); // by its author
    assertFalse(t, t.contains("邻居"));
    d.act("tap 旧收音机");
    assertTrue(d.texts().containsAll(List.of("找货信息", "旧收音机", "要能响的")));
    d.act("tap tv_alter"); // the edit form keeps the chosen area
    assertEquals("北京市-市辖区", ((android.widget.TextView) d.view("tv_address_choose")).getText().toString());
  }

  @Test
  public void cityChosenInTheFeedIsKeptForTheNextLogin() throws Exception {
    // The returned phone and abc123, the password these tests sign new accounts in with, are used
    // to log in again later.
    String phone = Session.signInNew(d);
    d.act("tap button_exchange");
    for (String step : new String[] {"发布", "去设置", "北京市", "市辖区", "海淀区", "确定提交"}) d.act("tap " + step);
    Session.signIn(d, phone, "abc123"); // the login answers the user's city
    d.open(com.quadefen.multipro.setting.UserActivity.class);
    // After logging in again, the user page shows the district chosen in the feed.
    assertEquals("海淀区", ((android.widget.TextView) d.view("tv_city")).getText().toString());
  }

  @Test
  public void homeListKeepsTheSwapSuffixOfAPriceAndSwapPost() throws Exception {
    RuntimeEnvironment.setQualifiers("+h1200dp"); // the whole list on one screen
    Session.signIn(d);
    // A post with publishType 1, transactionType 3 and saleAmount 50 must show in the list as
    // ¥50.00/换物, with two decimals and the swap suffix.
    String id = Mall.post("exchangeGoods/publishProduct", "productName", "旧吉他", "publishType", "1", "transactionType", "3", "saleAmount", "50")
        .get("data").getAsString();
    d.open(HuanhuoHomeActivity.class);
    assertTrue(String.join("|", d.texts()), d.texts().contains("¥50.00/换物"));
    Mall.post("exchangeGoods/lowerShelf", "id", id); // off the lists the other cases read
  }
}
