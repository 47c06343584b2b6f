/*
 * Drives the withdrawal screens through the shared Driver against the test server, each test
 * signing in first. The amount test binds a bank account, then checks the amount field's limits
 * and the submit, and finally that both the shown balance and the newest wallet record drop by the
 * amount withdrawn. The other tests check the commission list's type filter and the QR-code
 * account binding, where a picture picked and then abandoned by back must not replace the bound
 * one, which boundQr reads back from the server.
 */
package com.quadefen.multipro.tixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.quadefen.multipro.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** Withdrawal: bind a bank account, the amount field's rules, and a submit the server answers. */
@RunWith(tools.ServerRunner.class)
public class TixianActivityTest {
  /**
   * One Driver per test instance; JUnit makes a new instance for each test, so no screen state
   * carries between tests.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /**
   * Looks the id up in whatever activity the Driver has open at the moment, so the same id reads
   * the new screen after each open or tap.
   */
  private String text(int id) {
    return ((TextView) d.activity().findViewById(id)).getText().toString();
  }

  @Test
  public void amountRulesAndSubmit() throws Exception {
    Session.signIn(d);
    // Binding a bank account first gives the withdrawal screen an account to choose at
    // tv_account_bank below.
    d.open(BindingBankActivity.class);
    d.act("type et_receiver Ann");
    d.act("type et_account 6222000011112222");
    d.act("type et_bank 工商银行");
    d.act("tap btn_confirm");

    d.open(TixianActivity.class);
    // The later checks compare against before - 10, so the balance must allow the 10 minimum.
    double before = Double.parseDouble(text(R.id.tv_tixian_price));
    assertTrue(before >= 10);
    // 99999 is above the balance, so the button stays disabled and the hint names the total.
    d.act("type edit_amount 99999");
    assertFalse(d.view("btn_apply").isEnabled());
    assertEquals("不能超出可提现总额", text(R.id.tv_hint_tixian));
    // 5 is under the minimum of 10, a second way the button stays disabled.
    d.act("type edit_amount 5");
    assertFalse(d.view("btn_apply").isEnabled());
    assertTrue(text(R.id.tv_hint_tixian).startsWith("最低提现金额不能低于10"));

    // 10 is the smallest allowed amount; 10 × 6% = 0.6 is what the hint must show.
    d.act("type edit_amount 10");
    assertTrue(d.view("btn_apply").isEnabled());
    assertTrue(text(R.id.tv_hint_tixian).contains("0.6")); // 6% deduction from the server
    d.act("tap tv_account_bank");
    // A submit with no real name must stop at a toast before any request can change the balance.
    d.act("tap btn_apply");
    assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
    d.act("type et_name Ann");
    d.act("type et_phone 13800000000");
    d.act("tap btn_apply");
    assertTrue(d.texts().contains("申请成功"));
    // The dialog button is found by its string resource, so the tap follows the app's own text.
    d.act("tap " + d.activity().getString(R.string.dialog_btn_known));
    // The 0.001 tolerance absorbs double rounding in before - 10.
    assertEquals(before - 10, Double.parseDouble(text(R.id.tv_tixian_price)), 0.001);
    d.open(com.quadefen.multipro.mine.WalletHomeActivity.class);
    d.act("tap tv_check_detail");
    assertEquals("提现", text(R.id.tv_detail_name)); // the newest line of the wallet record
    // substring(6) skips the fixed-length label ahead of the number; a label of another length
    // makes the parse fail.
    assertEquals(before - 10, Double.parseDouble(text(R.id.tv_last).substring(6)), 0.001); // 剩余: what the amount left
  }

  @Test
  public void commissionListsByType() throws Exception {
    Session.signIn(d);
    d.open(MyWalletActivity.class);
    // Filters the commissions to one type: one neighbour's entry must appear and the other's must
    // not.
    d.act("tap cv_zhijie");
    assertTrue(d.texts().toString(), d.texts().contains("邻居C"));
    assertFalse(d.texts().contains("邻居A"));
  }

  @Test
  public void alipayBindNeedsTheQrPicture() throws Exception {
    Session.signIn(d);
    d.open(BindingAliActivity.class);
    d.act("type et_receiver Ann");
    d.act("type et_account ann@example.com");
    d.act("tap btn_confirm");
    // With no picture chosen, confirm stops at a toast and binds nothing.
    assertEquals("请选择要上传的收款二维码", ShadowToast.getTextOfLatestToast());
    d.act("tap iv_qr_code");
    d.act("pick src/test/resources/pick.png");
    d.act("tap btn_confirm"); // the picture is uploaded, then the account bound with its address
    // The upload and the bind that follows it are asynchronous; after the wait the screen shows
    // the bound account.
    d.act("wait 1000");
    assertEquals("支付宝", text(R.id.tv_title));
  }

  @Test
  public void aPictureDroppedByBackIsNotBound() throws Exception {
    Session.signIn(d);
    d.open(BindingAliActivity.class);
    d.act("type et_receiver Ann");
    d.act("type et_account ann@example.com");
    d.act("tap iv_qr_code");
    d.act("pick src/test/resources/pick.png");
    d.act("tap btn_confirm");
    d.act("wait 1000");
    // The server's QR address after the first bind, compared again once the abandoned edit has
    // been saved.
    String bound = boundQr();
    d.act("tap tv_right"); // 更改
    d.act("tap iv_change_code");
    d.act("pick src/test/resources/pick.png");
    d.act("back"); // drops the edit and its picture
    d.act("tap tv_right");
    d.act("tap btn_confirm"); // 保存 with no new picture
    d.act("wait 1000");
    assertEquals(bound, boundQr());
  }

  /**
   * Asks the server directly for the type 2 withdrawal account and returns data.qrCode; it throws
   * if the response has no data or no qrCode.
   */
  private static String boundQr() throws Exception {
    return com.quadefen.multipro.shop.Mall.post("sysPersonalCenter/withdrawalAccountInfo", "type", "2")
        .getAsJsonObject("data").get("qrCode").getAsString();
  }
}
