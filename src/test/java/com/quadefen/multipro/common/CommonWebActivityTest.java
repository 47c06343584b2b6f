/*
 * Checks the app's web screens through the Driver: CommonWebActivity, CommonGoWebActivity and
 * ShadowWebViewActivity, with pages from the app's configured API server. Tests call the
 * JavaScript bridges directly, through the Driver's js and prompt actions, or through
 * Robolectric's WebView shadow. They then follow where each call leads: pages opened, extras
 * passed, toasts, clipboard contents and started intents. Two helpers are shared. editOwnPost
 * publishes a post and edits it through the showing page's bridge.
 * assertLinksAndUserInfoStayOnTheSite checks that foreign links go to the browser and that only
 * the site's own pages receive the user's token.
 */
package com.quadefen.multipro.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.quadefen.multipro.R;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.huanhuo.HuanhuoHomeActivityNew;
import com.quadefen.multipro.huanhuo.HuanhuoPublishActivity;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.point.PointExchangeSuccessActivity;
import com.quadefen.multipro.point.PointGoodDetailActivity;
import com.quadefen.multipro.point.PointHomeActivity;
import com.quadefen.multipro.shop.Mall;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.webview.ui.ShadowWebViewActivity;
import com.quadefen.multipro.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class CommonWebActivityTest {
  // The app's server (tools.ServerRunner.SERVER would start a second one inside the sandbox).
  private static final String SERVER = System.getProperty("multipro.api").replaceFirst("api/$", "");

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void agreementLinkOpensServerPage() throws Exception {
    Driver d = new Driver();
    d.open(LoginActivity.class);
    d.act("tap tv_service_agreement_blue");
    assertTrue(d.activity() instanceof CommonWebActivity);
    WebView web = d.activity().findViewById(R.id.wv_content);
    String url = shadowOf(web).getLastLoadedUrl();
    // Only the port is compared with the configured server, and the loaded path must end in
    // pages/service.
    assertEquals(new java.net.URL(SERVER).getPort(), new java.net.URL(url).getPort());
    assertTrue(url, url.endsWith("/pages/service"));
  }

  @Test
  public void jsBridgeGivesUserInfoKeysAndOpensPages() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
        .putExtra("name", "帮助").putExtra("web_url", SERVER + "pages/help"));
    assertEquals("帮助", ((TextView) d.view("tv_title")).getText().toString());
    CommonWebActivity web = (CommonWebActivity) d.activity();
    // AndroidObj is the name under which the activity registers its bridge object; the test calls
    // that object's methods directly.
    CommonWebActivity.JsBridgeInterface js = (CommonWebActivity.JsBridgeInterface)
        shadowOf((WebView) web.findViewById(R.id.wv_content)).getJavascriptInterface("AndroidObj");
    // addInitWebInfo builds the user info handed to pages, and the signed-in token must be in it.
    assertTrue(js.addInitWebInfo().contains(DbManager.getToken()));
    js.putKey("webKey", "v1");
    assertEquals("v1", js.getKey("webKey"));
    // goWebView opens CommonGoWebActivity over this page. Going back returns to the same
    // CommonWebActivity instance, not a new one.
    js.goWebView(SERVER + "pages/next");
    d.act("wait 500");
    assertTrue(d.activity() instanceof CommonGoWebActivity);
    d.act("back");
    assertSame(web, d.activity());
    // finishActivity closes the page, so after the wait the Driver's current activity is some
    // other one.
    js.finishActivity();
    d.act("wait 500");
    assertNotSame(web, d.activity());
  }

  @Test
  public void popupPageDialsTheNumberItCalls() throws Exception {
    Driver d = new Driver();
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), ShadowWebViewActivity.class)
        .putExtra("web_url", SERVER + "pages/homePopbox/index"));
    // The js action calls the bridge method callTelephone, and the activity starts an ACTION_DIAL
    // intent with a tel: URI built from the number.
    d.act("js callTelephone 010-12345678");
    android.content.Intent dial = shadowOf(d.activity()).getNextStartedActivityForResult().intent;
    assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:010-12345678", dial.getDataString());
  }

  @Test
  public void popupPageClosesOnABridgeCallWithoutParameters() throws Exception {
    Driver d = new Driver();
    android.app.Activity popup = d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), ShadowWebViewActivity.class)
        .putExtra("web_url", SERVER + "pages/homePopbox/index"));
    d.act("prompt JSBridge://bridge:1/finishActivity"); // no "?{...}"
    // A prompt with only the method name and no parameter object still runs finishActivity.
    assertTrue(popup.isFinishing());
  }

  @Test
  public void popupPageOpensTheCouponPageOverHttps() throws Exception {
    Driver d = new Driver();
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), ShadowWebViewActivity.class)
        .putExtra("web_url", SERVER + "pages/homePopbox/index"));
    // homePopup type 4 opens the coupon page over https with the user's token in its query.
    d.act("js homePopup {\"type\":\"4\"}");
    String url = d.activity().getIntent().getStringExtra("web_url");
    assertTrue(url, url.startsWith("https://") && url.contains("/myCoupon?token="));
  }

  @Test
  public void pagesCallTheAppThroughTheirBridges() throws Exception {
    Driver d = new Driver();
    // This property makes the server include a home pop-up, so signIn ends on
    // ShadowWebViewActivity. Clearing it in finally keeps later sign-ins free of the pop-up.
    System.setProperty("standin.homePopup", "1");
    try {
      Session.signIn(d);
    } finally {
      System.clearProperty("standin.homePopup");
    }
    // the home pop-up page: its interface, its prompt bridge, and a homePopup jump to a points goods
    assertTrue(d.activity() instanceof ShadowWebViewActivity);
    // putKey called from the page writes the value into CommonPrefs.
    d.act("js putKey popupSeen 1");
    assertEquals("1", CommonPrefs.getInstance().getString("popupSeen"));
    // A prompt with an empty JSON object closes the pop-up and uncovers HomeActivity.
    d.act("prompt JSBridge://bridge:1/finishActivity?{}");
    assertTrue(d.activity() instanceof HomeActivity);
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), ShadowWebViewActivity.class)
        .putExtra("web_url", SERVER + "pages/homePopbox/index"));
    // homePopup type 7 with productId, merId and storeId opens the points goods detail for goods
    // 701.
    d.act("js homePopup {\"type\":\"7\",\"productId\":\"701\",\"merId\":\"1\",\"storeId\":\"1\"}");
    assertTrue(d.activity() instanceof PointGoodDetailActivity);
    // The exchange takes four taps: the exchange button, the buy confirm, the order confirm, and
    // the dialog's OK.
    d.act("tap 我要兑换");
    d.act("tap btn_buy_sure");
    d.act("tap btn_confirm");
    d.act("tap 确定");
    assertTrue(d.activity() instanceof PointExchangeSuccessActivity);
    // The success page shows the points taken for goods 701, as the server's data sets them.
    assertEquals("300乐享值", ((TextView) d.view("tv_jifen_reduce")).getText().toString());
    // the points hub's rules page
    d.open(PointHomeActivity.class);
    // tv_sign_guize opens the rules page, whose bridge receives the js calls that follow.
    d.act("tap tv_sign_guize");
    // goCommodityActivity takes three arguments and opens ShopGoodsDetailActivity.
    d.act("js goCommodityActivity 101 1 1");
    assertTrue(d.activity() instanceof ShopGoodsDetailActivity);
    d.act("back");
    d.act("js goMyInviteActivity");
    assertEquals("我的邀请", ((TextView) d.view("tv_title")).getText().toString());
    d.act("back");
    d.act("js goChongzhiGraderActivity"); // no city yet: the page asks for it first
    // These taps set a city through the region picker and confirm with rightButton, so the second
    // call can open VipCenterActivity.
    for (String step : new String[] {"去设置", "北京市", "市辖区", "朝阳区", "rightButton"}) d.act("tap " + step);
    d.act("js goChongzhiGraderActivity");
    assertTrue(d.activity() instanceof VipCenterActivity);
    d.act("back");
    d.act("js copyInvitationCode");
    assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    // the swap feed's personal page: one's own post to edit
    String id = Mall.post("exchangeGoods/publishProduct", "productName", "旧相机").get("data").getAsString();
    d.open(HuanhuoHomeActivityNew.class);
    d.act("tap 点赞"); // turns to the personal page
    d.act("shot target/personal-page.png"); // the page turn is drawn
    // goWebView with the post's detail address opens CommonGoWebActivity.
    d.act("js goWebView " + SERVER + "myDetail?publishInfoId=" + id);
    assertTrue(d.activity() instanceof CommonGoWebActivity);
    // goBarterAlterActivity with the id opens the publish form already filled with that post's
    // name.
    d.act("js goBarterAlterActivity " + id);
    assertTrue(d.activity() instanceof HuanhuoPublishActivity);
    assertEquals("旧相机", ((TextView) d.view("et_huowu_name")).getText().toString());
    d.act("back");
    d.act("tap rightButton");
    // productRelease also opens the publish screen.
    d.act("js productRelease");
    assertTrue(d.activity() instanceof HuanhuoPublishActivity);
  }

  @Test
  public void goWebPageKeepsOtherSitesOutAndAsksItsDetailPageOverHttps() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    String page = SERVER + "myDetail?publishInfoId=1";
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), CommonGoWebActivity.class)
        .putExtra("web_url", page).putExtra("type", 3));
    WebView web = d.activity().findViewById(R.id.wv_content);
    // Mixed-content compatibility mode lets these https pages load some http resources.
    assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    assertLinksAndUserInfoStayOnTheSite(web, page);
    // After the edit is submitted, the web view reloads the post's detail page over https on the
    // h5 host, with the token and the post id in the query.
    String id = editOwnPost(d);
    String detail = shadowOf(web).getLastLoadedUrl();
    assertTrue(detail, detail.startsWith("https://h5.app.example/myDetail?token=") && detail.contains("publishInfoId=" + id));
  }

  @Test
  public void goWebPageTakesTheContactsAnswerAfterThePhoneTurns() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    // READ_CONTACTS is denied up front, so invitatContact has to ask for it.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_CONTACTS);
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), CommonGoWebActivity.class)
        .putExtra("web_url", SERVER + "pages/invite"));
    d.act("js invitatContact {}"); // the system asks for the contacts
    d.activity().recreate(); // the phone turns while it asks
    d.act("wait 500");
    // The refusal is delivered to the recreated activity, which must still show the permission
    // hint.
    d.activity().onRequestPermissionsResult(0, new String[] {android.Manifest.permission.READ_CONTACTS},
        new int[] {android.content.pm.PackageManager.PERMISSION_DENIED}); // the user refuses
    d.act("wait 500");
    assertTrue(d.texts().toString(), d.texts().contains("请在打开的窗口的权限中开启通讯录权限，以正常使用本应用"));
  }

  @Test
  public void swapPageAsksTheEditedPostsDetailPageOverHttps() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
        .putExtra("web_url", "https://h5.app.example/myHome?token=" + DbManager.getToken()));
    WebView web = d.activity().findViewById(R.id.wv_content);
    String id = editOwnPost(d);
    String detail = shadowOf(web).getLastLoadedUrl();
    assertTrue(detail, detail.startsWith("https://h5.app.example/myDetail?token=") && detail.contains("publishInfoId=" + id));
    // The detail page is on the site, so finishing it injects the user info, and the last loaded
    // URL carries the token.
    shadowOf(web).getWebViewClient().onPageFinished(web, detail); // the site's own page: it gets the user's info
    assertTrue(shadowOf(web).getLastLoadedUrl().contains(DbManager.getToken()));
  }

  /** The showing swap page's edit button on a post of the user's, then the edited post is sent: answers its id. */
  private static String editOwnPost(Driver d) throws Exception {
    // Publishes a post with every form field set, then edits it through the showing page's bridge,
    // confirms, and accepts the dialog.
    String id = Mall.post("exchangeGoods/publishProduct", "productName", "旧相机", "publishType", "2", "categoryId", "11",
        "productPackage", "一台", "productNum", "1", "publishExplain", "要能用的", "contactName", "张三",
        "contactPhone", "13700000000", "publishCityCode", "110108").get("data").getAsString();
    d.act("js goBarterAlterActivity " + id);
    d.act("tap btn_confirm");
    d.act("tap 确定");
    // The wait lets the submit answer arrive and the page reload before the caller reads the last
    // loaded URL.
    d.act("wait 500");
    return id;
  }

  @Test
  public void swapPersonalPageKeepsOtherSitesOutAndAsksItsDetailPageOverHttps() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    Mall.post("exchangeGoods/publishProduct", "productName", "旧相机");
    d.open(HuanhuoHomeActivityNew.class); // the feed's first post shows on the personal page too
    WebView web = d.activity().findViewById(R.id.wv_content);
    // The swap feed's web view uses the same mixed-content mode as CommonGoWebActivity.
    assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    String detail = shadowOf(web).getLastLoadedUrl();
    assertTrue(detail, detail.startsWith("https://h5.app.example/myDetail?token="));
    assertLinksAndUserInfoStayOnTheSite(web, detail);
  }

  /** A link to another site goes to the browser, not into the app's web view, and only the site's own pages get the user's token. */
  private static void assertLinksAndUserInfoStayOnTheSite(WebView web, String page) {
    WebViewClient client = shadowOf(web).getWebViewClient();
    String other = "https://other.example/page";
    // The URL is recorded first, so the check below can show the foreign link was not loaded into
    // the web view.
    String before = shadowOf(web).getLastLoadedUrl();
    // Returning true keeps the WebView from loading the link itself; the client starts an
    // ACTION_VIEW intent for it instead.
    assertTrue(client.shouldOverrideUrlLoading(web, other));
    assertEquals(before, shadowOf(web).getLastLoadedUrl());
    android.content.Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
    assertEquals(other, browser.getDataString());
    // A foreign page's finish injects nothing, so the token stays out of the last loaded URL.
    client.onPageFinished(web, other);
    assertFalse(shadowOf(web).getLastLoadedUrl().contains(DbManager.getToken()));
    client.onPageFinished(web, page);
    // Finishing the site's own page loads a javascript: URL that calls window.jsBridge.init with
    // the user info, which includes the token.
    assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.jsBridge.init("));
    assertTrue(shadowOf(web).getLastLoadedUrl().contains(DbManager.getToken()));
  }

  @Test
  public void invitationShareCopiesTheUsersLink() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    // Opens the mine tab, then the invite page, waits for its data, then opens the share sheet and
    // copies.
    for (String step : new String[] {"tap 我的", "tap tv_my_invite", "wait 500", "tap btn_share", "tap tv_copy"}) d.act(step);
    assertEquals("复制口令成功", ShadowToast.getTextOfLatestToast());
    String link = ((android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
        .getPrimaryClip().getItemAt(0).getText().toString();
    // The copied link ends with the invitation code the server holds for this user, LX8888.
    assertTrue(link, link.startsWith("http") && link.endsWith("invitationCode=LX8888"));
  }

  @Test
  public void pointExchangeSuccessShowsTheDeliveryCode() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), PointGoodDetailActivity.class)
        .putExtra("id", "702").putExtra("merId", "1").putExtra("shop_id", "1"));
    // Goods 702 goes through the same four-step exchange as goods 701 in the pop-up test.
    for (String step : new String[] {"tap 我要兑换", "tap btn_buy_sure", "tap btn_confirm", "tap 确定"}) d.act(step);
    assertTrue(d.activity() instanceof PointExchangeSuccessActivity);
    TextView code = (TextView) d.view("tv_delivery_code");
    assertTrue(code.isShown());
    // The code is shown as its label followed by digits only.
    assertTrue(code.getText().toString(), code.getText().toString().matches("核验码：\\d+"));
  }
}
