/*
 * Robolectric tests of the VIP centre, run under the project's server runner and driven through
 * one Driver that taps views by text or id, types, waits and reads the screen's texts. Each test
 * signs in through Session before opening any screen, and checks the current activity, the latest
 * toast or the shown texts. The tests cover choosing a grade and a pay dialog that is refused
 * without a method and then reports payment as unavailable. They also cover that dialog vanishing
 * when the screen is rebuilt, the member level page fetched from its WebView's URL, and a saved
 * nickname with a territory application that is sent and then reopened.
 */
package com.quadefen.multipro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** VIP centre: choose a grade, the pay dialog asks for a method, and paying stays unpaid; the user's nickname
 * and the sent territory application. */
@RunWith(tools.ServerRunner.class)
public class VipCenterActivityTest {
  /**
   * JUnit builds a new test instance for each test method, so every test gets a fresh Driver.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    // Runs before each test, so every test starts from a device prepared the same way.
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void chooseGradeAndPayStaysUnpaid() throws Exception {
    Session.signIn(d);
    d.open(VipCenterActivity.class);
    assertTrue(d.texts().toString(), d.texts().contains("¥ 99.0"));
    d.act("tap ¥ 99.0");
    d.act("tap btn_confirm");
    // Once the pay dialog opens it shows the chosen grade's amount; the joined texts are searched
    // for 99 anywhere in them.
    assertTrue(d.texts().toString(), d.texts().toString().contains("99"));
    d.act("tap btn_pay");
    // Paying before a method is picked only raises this toast; tv_wx picks WeChat, and paying
    // again reports the service as unavailable while the screen stays on the VIP centre.
    assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    d.act("tap tv_wx");
    d.act("tap btn_pay");
    assertEquals("支付服务暂不可用", ShadowToast.getTextOfLatestToast());
    assertEquals(VipCenterActivity.class, d.activity().getClass());
  }

  @Test
  public void payDialogGoesWhenTheScreenIsRecreated() throws Exception {
    Session.signIn(d);
    d.open(VipCenterActivity.class);
    d.act("tap ¥ 99.0");
    d.act("tap btn_confirm"); // the pay dialog shows
    d.activity().recreate(); // a configuration change: the system rebuilds the screen and its dialog
    d.act("wait 500");
    assertEquals(VipCenterActivity.class, d.activity().getClass());
    assertTrue(d.texts().toString(), d.texts().contains("¥ 99.0")); // back on the grades, no pay dialog
    d.act("tap btn_confirm"); // and it opens again
    d.act("tap btn_pay");
    assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void memberLevelOpensTheServedRulePage() throws Exception {
    Session.signIn(d);
    // The mine tab exists only on the home screen, so the test opens the home with merchant "1"
    // and store "1" and waits for it to load.
    com.quadefen.multipro.base.BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    d.act("tap tv_tab_mine");
    d.act("tap tv_member_level");
    // The WebView's last loaded URL is fetched again over the network, and its body must name the
    // ordinary member grade as the current one.
    String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) d.view("wv_content")).getLastLoadedUrl();
    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
      assertTrue(url, new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("当前等级：普通会员"));
    }
  }

  @Test
  public void nicknameShownAndTheSentTerritoryFormReopens() throws Exception {
    Session.signIn(d);
    d.open(com.quadefen.multipro.setting.UserActivity.class);
    d.act("tap layout_nickname");
    d.act("type et_nick_name 小明");
    d.act("tap btn_save");
    d.open(VipCenterActivity.class);
    assertEquals("小明", ((android.widget.TextView) d.view("tv_user_name")).getText().toString());
    // "@3" picks the third view with this id; the existing comment names it the territory card.
    d.act("tap tv_money_sum@3"); // the third card, the territory grade
    d.act("tap btn_confirm");
    d.act("tap rightButton"); // 去填写
    assertEquals(ChongzhiApplyActivity.class, d.activity().getClass());
    d.act("type et_phone 13800000000");
    d.act("tap btn_submit");
    // Only the phone is filled in, so submitting is refused and asks for the contact name.
    assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
    d.act("type et_lianxi Ann");
    d.act("tap btn_submit");
    assertEquals("信息提交成功", ShadowToast.getTextOfLatestToast());
    // A successful submit closes the form and goes back to the VIP centre.
    assertEquals(VipCenterActivity.class, d.activity().getClass());
    d.act("tap tv_money_sum@3");
    d.act("tap btn_confirm"); // the card now opens the sent application
    assertEquals(ChongzhiApplyActivity.class, d.activity().getClass());
    // Reopening the card shows the stored application, so the contact field holds the name sent
    // before.
    assertEquals("Ann", ((android.widget.TextView) d.view("et_lianxi")).getText().toString());
  }
}
