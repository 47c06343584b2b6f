/*
 * Drives the points mall against a server that keeps its exchange records for the whole class. The
 * name-ascending order runs exchangeFromTheMall before the limit test, so the limit test reads the
 * count already used instead of assuming zero. setUp signs the seeded user in and sets merId and
 * shop_id before any screen loads. Each test then walks detail, buy dialog, submit page and
 * confirm through Driver steps, checking toasts, screen texts and the activity reached.
 */
package com.quadefen.multipro.point.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

// the server keeps the exchanges for the class: the mall's one exchange of 抽纸 runs before the limit is used up
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@RunWith(tools.ServerRunner.class)
public class ExchangeGoodsListActivityTest {
  /**
   * JUnit builds a new test instance for each test, so every test gets its own driver while the
   * server's records carry over.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    Session.signIn(d);
    // Both ids go into CommonPrefs before a screen opens, so the mall screens load store 1's
    // goods.
    CommonPrefs.getInstance().putString("merId", "1");
    CommonPrefs.getInstance().putString("shop_id", "1");
  }

  @Test
  public void exchangeFromTheMall() throws Exception {
    d.open(ExchangeGoodsListActivity.class);
    androidx.recyclerview.widget.RecyclerView rv = d.activity().findViewById(com.quadefen.multipro.R.id.goods_rv);
    // The mall lists three goods, and row 1 is the one whose detail must show 抽纸.
    assertEquals(3, rv.getAdapter().getItemCount());
    rv.getChildAt(1).findViewById(com.quadefen.multipro.R.id.item_rl).performClick();
    d.act("wait 1000");
    assertTrue(d.activity() instanceof PointGoodDetailsActivity);
    assertTrue(d.texts().toString(), d.texts().contains("抽纸"));
    d.act("tap btn_submit");
    // The buy dialog is a DialogFragment tagged share, and its sure button lives in the dialog's
    // own window, so it is found through getDialog() rather than the activity.
    androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) d.activity())
        .getSupportFragmentManager().findFragmentByTag("share");
    f.getDialog().findViewById(com.quadefen.multipro.R.id.btn_buy_sure).performClick();
    d.act("wait 1000");
    assertTrue(d.activity() instanceof ExchangeSubmitActivity);
    d.act("tap confirm_bt");
    // Confirming with no address is refused by a toast. Picking Tom from the address list then
    // fills the page, so the second confirm reaches the dialog.
    assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    d.act("tap address_all");
    d.act("tap Tom");
    assertTrue(d.texts().toString(), d.texts().contains("Tom"));
    d.act("tap confirm_bt");
    assertTrue(d.texts().toString(), d.texts().contains("是否确定兑换本商品？"));
    d.act("tap 确定");
    d.act("wait 1000");
    assertTrue(d.activity() instanceof com.quadefen.multipro.order.ui.PaySuccessActivity);
    // The success page's last text starts with E, and the 120 points spent show as -120乐享值.
    assertTrue(d.texts().toString(), d.texts().get(d.texts().size() - 1).startsWith("E"));
    assertTrue(d.texts().toString(), d.texts().contains("-120乐享值"));
  }

  /** From the detail on screen: the dialog, the submit page with Tom's address, confirmed. */
  private static void exchange(Driver d) throws Exception {
    // These taps neither wait nor assert, so a refusal at any step shows only as the screen the
    // driver ends on.
    d.act("tap btn_submit");
    d.act("tap btn_buy_sure");
    d.act("tap address_all");
    d.act("tap Tom");
    d.act("tap confirm_bt");
    d.act("tap 确定");
  }

  @Test
  public void exchangesCountUpToThePersonLimitAndOneMoreIsRefused() throws Exception {
    android.content.Intent detail = new android.content.Intent(RuntimeEnvironment.getApplication(), PointGoodDetailsActivity.class)
        .putExtra("id", "702");
    d.open(detail);
    Driver early = new Driver(); // a detail screen left open before the limit is reached
    early.open(detail);
    // tv_limit ends in 您已兑换N次, and the regex keeps only N. With one earlier exchange, the loop
    // runs for n=1 and n=2 and brings the count to 3.
    String limit = ((android.widget.TextView) d.view("tv_limit")).getText().toString();
    for (int n = Integer.parseInt(limit.replaceAll(".*您已兑换(\\d+)次", "$1")); n < 3; n++) {
      exchange(d);
      d.act("back"); // the success page back to the detail
      assertEquals("每人限兑3次、每次限兑5件,您已兑换" + (n + 1) + "次", ((android.widget.TextView) d.view("tv_limit")).getText().toString());
      assertEquals("已兑换" + (n + 1), ((android.widget.TextView) d.view("tv_sold_num")).getText().toString()); // one piece each
      assertEquals("库存" + (99 - (n + 1)), ((android.widget.TextView) d.view("tv_can_sell_num")).getText().toString()); // of 99
    }
    // With all three exchanges used, submit is disabled here, so the fourth attempt has to come
    // from the early page, which loaded while submit was enabled.
    assertFalse(d.view("btn_submit").isEnabled());
    exchange(early); // the server refuses it (this page shows every refusal as a connection failure)
    // Staying on ExchangeSubmitActivity instead of reaching the success page is how the refusal is
    // seen. The activity is passed as the message so a failure shows where the driver ended.
    assertTrue(String.valueOf(early.activity()), early.activity() instanceof ExchangeSubmitActivity);
  }

  @Test
  public void buyDialogChoosesASpec() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), PointGoodDetailsActivity.class).putExtra("id", "701"));
    d.act("tap btn_submit"); // 500ml for 300; its family also holds 1000ml for 450, 30 in stock
    android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) d.activity())
        .getSupportFragmentManager().findFragmentByTag("share")).getDialog();
    // Choosing 1000ml moves both the dialog's price and the page's price to 450, and the stock
    // line to that spec's 30.
    d.act("tap 1000ml");
    assertEquals("450", ((android.widget.TextView) dialog.findViewById(com.quadefen.multipro.R.id.dialog_product_integral_price_tv)).getText().toString());
    android.widget.TextView price = d.activity().findViewById(com.quadefen.multipro.R.id.product_integral_price_tv); // the page's
    assertEquals("450", price.getText().toString());
    assertEquals("库存30", ((android.widget.TextView) d.activity().findViewById(com.quadefen.multipro.R.id.tv_can_sell_num)).getText().toString());
    dialog.findViewById(com.quadefen.multipro.R.id.btn_buy_sure).performClick();
    d.act("wait 1000");
    assertTrue(d.activity() instanceof ExchangeSubmitActivity);
    // The submit page gets the detail as a Serializable extra, and its product id 704 shows the
    // chosen spec is exchanged, not the opened 701.
    assertEquals("704", ((com.quadefen.multipro.data.entity.PointGoodsDetailsInfo) d.activity().getIntent()
        .getSerializableExtra("pointGoodsDetailsInfo")).getProductId()); // the 1000ml goods
  }
}
