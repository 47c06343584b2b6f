/*
 * Robolectric tests of the invite page and of exchanging points for goods, signed in as the seeded
 * user before each method. The methods run in name order and share server state: anotherAccounts…,
 * contribution…, exchangeShows…, ownCode…, unknownCode… and then upToTheLimit…, which finds one 抽纸
 * already exchanged. Cases that need other accounts switch to them with Session.signInNew, and
 * openAtStore stores a shop id before opening the invite page.
 */
package com.quadefen.multipro.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

// the seeded user's 500 points last for the class: one 抽纸 exchanged, then two more up to its limit, last
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@RunWith(tools.ServerRunner.class)
public class MyInviteActivityTest {
  /**
   * A new driver for each method, signed in by setUp.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    Session.signIn(d);
  }

  @Test
  public void ownCodeIsRefused() throws Exception {
    d.open(MyInviteActivity.class);
    // The seeded user's own invite code, LX8888, shows on the page.
    assertTrue(d.texts().toString(), d.texts().contains("LX8888"));
    d.act("tap tv_invite");
    d.act("tap 保存");
    // Saving with an empty code is refused before the server is asked.
    assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
    d.act("type et_invate LX8888");
    d.act("tap 保存");
    // The refusal passes whether it shows as a toast or as on-screen text.
    assertTrue(ShadowToast.getTextOfLatestToast() + d.texts(), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不能填写自己的邀请码")
        || d.texts().contains("不能填写自己的邀请码"));
  }

  @Test
  public void exchangeShowsPointsSpentAndLeftThenIsInTheRecord() throws Exception {
    d.open(MyInviteActivity.class);
    d.act("tap tv_exchange");
    d.act("tap 抽纸");
    // Chooses the goods, confirms the purchase and confirms the points payment, the same four
    // steps the limit test repeats.
    d.act("tap btn_submit");
    d.act("tap btn_buy_sure");
    d.act("tap btn_confirm");
    d.act("tap 确定");
    assertTrue(d.activity() instanceof com.quadefen.multipro.jifen.JifenExchangeSuccessActivity);
    // 抽纸 costs 120 points, so the success page reports 120 spent.
    assertEquals("120积分", ((android.widget.TextView) d.view("tv_jifen_reduce")).getText().toString());
    // The remaining points are parsed after removing 积分 and must not be negative.
    assertTrue(d.texts().toString(), Integer.parseInt(((android.widget.TextView) d.view("tv_jifen_remain")).getText().toString().replace("积分", "")) >= 0);
    d.open(MyInviteActivity.class);
    d.act("tap tv_exchange_record");
    assertTrue(d.texts().toString(), d.texts().contains("抽纸"));
  }

  @Test
  public void upToTheLimitThePageOffersWhatTheServerTakesANewAccountHasNone() throws Exception {
    android.content.Intent detail = new android.content.Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.jifen.JifenDetailActivity.class)
        .putExtra("id", "702"); // 抽纸, 120 points
    Driver early = new Driver(); // a page left open before the limit is reached
    early.open(detail);
    d.open(detail);
    android.widget.TextView limit = (android.widget.TextView) d.view("tv_limit");
    // The pattern keeps the digits after 您已兑换; for 每人限兑3件，您已兑换1件 it gives 1, so the loop exchanges
    // twice, at n = 1 and n = 2.
    for (int n = Integer.parseInt(limit.getText().toString().replaceAll(".*您已兑换(\\d+)件", "$1")); n < 3; n++) {
      assertTrue(d.view("btn_submit").isEnabled());
      d.act("tap btn_submit");
      d.act("tap btn_buy_sure");
      d.act("tap btn_confirm");
      d.act("tap 确定");
      // Reopening the detail page reads the new count and the button state after each exchange.
      d.open(detail);
    }
    assertEquals("每人限兑3件，您已兑换3件", ((android.widget.TextView) d.view("tv_limit")).getText().toString());
    // At the limit the page turns the submit button off.
    assertFalse(d.view("btn_submit").isEnabled());
    // The page opened earlier still has its button on, so the limit can only come from the
    // server's refusal.
    early.act("tap btn_submit");
    early.act("tap btn_buy_sure");
    early.act("tap btn_confirm");
    early.act("tap 确定");
    assertEquals("每人限兑3件", ShadowToast.getTextOfLatestToast());
    Session.signInNew(d);
    com.quadefen.multipro.utils.CommonPrefs.getInstance().putString("shop_id", "1"); // the store it comes from
    d.open(detail);
    // A new account has exchanged nothing, so its count reads 0.
    assertEquals("每人限兑3件，您已兑换0件", ((android.widget.TextView) d.view("tv_limit")).getText().toString());
  }

  @Test
  public void contributionOfTheTappedPerson() throws Exception {
    d.open(MyInviteActivity.class);
    d.act("tap tv_devote_more");
    // The invitee is tapped by their masked phone.
    d.act("tap 136****2222");
    assertTrue(d.activity() instanceof DevoteDetailActivity);
    // The detail page must show the same masked phone and a contribution of 150.
    assertTrue(d.texts().toString(), d.texts().contains("136****2222") && d.texts().contains("150"));
  }

  @Test
  public void unknownCodeIsRefusedANeighboursIsTheInviter() throws Exception {
    d.open(MyInviteActivity.class);
    d.act("tap tv_invite");
    d.act("type et_invate XX9999");
    d.act("tap 保存");
    // A code that no account holds is refused by name.
    assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
    d.act("type et_invate LX0001");
    d.act("tap 保存");
    // A neighbour's code is accepted, and the inviter shows as name(masked phone).
    assertEquals("邻居1(139****0001)", ((android.widget.TextView) d.view("tv_invite_me")).getText().toString());
    d.open(MyInviteActivity.class);
    // Reopening the page must show the same inviter, so the choice was stored and not only
    // displayed.
    assertEquals("邻居1(139****0001)", ((android.widget.TextView) d.view("tv_invite_me")).getText().toString());
  }

  @Test
  public void anotherAccountsCodeIsTakenAndItListsTheInvitee() throws Exception {
    String a = Session.signInNew(d);
    openAtStore();
    // Each new account gets its own code, read from the page.
    String codeA = ((android.widget.TextView) d.view("tv_invite_code")).getText().toString();
    String b = Session.signInNew(d);
    openAtStore();
    String codeB = ((android.widget.TextView) d.view("tv_invite_code")).getText().toString();
    // B's code must differ from both A's code and the seeded user's.
    assertTrue(codeB, !codeB.equals(codeA) && !codeB.equals("LX8888"));
    d.act("tap tv_invite");
    d.act("type et_invate " + codeB);
    d.act("tap 保存");
    assertEquals("不能填写自己的邀请码", ShadowToast.getTextOfLatestToast());
    d.act("type et_invate " + codeA);
    d.act("tap 保存");
    // For a = 13900001234 this expects 用户1234(139****1234).
    assertEquals("用户" + a.substring(7) + "(" + a.substring(0, 3) + "****" + a.substring(7) + ")",
        ((android.widget.TextView) d.view("tv_invite_me")).getText().toString());
    // Signing back in as A, the inviter, with the password used for new accounts.
    Session.signIn(d, a, "abc123");
    openAtStore();
    // A now counts one invitee, and B's masked phone is listed.
    assertEquals("1", ((android.widget.TextView) d.view("tv_invite_people")).getText().toString());
    assertTrue(d.texts().toString(), d.texts().contains(b.substring(0, 3) + "****" + b.substring(7)));
  }

  /** 我的邀请 as the store's nav opens it (the store chosen). */
  private void openAtStore() throws Exception {
    // The shop id goes into the shared prefs before the page opens, as the store's nav would leave
    // it.
    com.quadefen.multipro.utils.CommonPrefs.getInstance().putString("shop_id", "1");
    d.open(MyInviteActivity.class);
  }
}
