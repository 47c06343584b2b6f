package com.quadefen.multipro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** Coupons: my list, claiming one from the receivable list, and the expired list. */
@RunWith(tools.ServerRunner.class)
public class CouponListActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void listClaimAndExpired() throws Exception {
    Session.signIn(d);
    d.open(CouponListActivity.class);
    assertTrue(d.texts().contains("满50减5"));

    d.act("tap btn_get");
    assertEquals(CouponGetListActivity.class, d.activity().getClass());
    String name = ((TextView) d.view("tv_coupon_name")).getText().toString();
    d.act("tap tv_use");
    assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
    assertEquals(CouponListActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains(name)); // the claim closed the list and page 1 reloaded

    d.act("tap tv_right");
    assertEquals(CouponInvalidActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("满30减3"));
  }

  @Test
  public void claimingATableCouponInItsDetailOffersOrdering() throws Exception {
    Session.signInNew(d); // a new account: the table coupon is still to claim
    d.open(CouponListActivity.class);
    d.act("tap btn_get");
    d.act("tap 设备扫码券");
    assertEquals(CouponDetailActivity.class, d.activity().getClass());
    d.act("tap 立即领取");
    assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
    assertEquals("去点餐", ((TextView) d.view("btn_to_use")).getText().toString());
  }

  /** The number the store's mine tab shows under a shortcut. */
  private int count(String title) {
    View item = (View) d.view(title).getParent();
    return Integer.parseInt(((TextView) item.findViewById(R.id.tv_num)).getText().toString());
  }

  @Test
  public void claimRaisesTheStoreMineTabCount() throws Exception {
    Session.signInNew(d); // a new account: none of the seeded user's coupons is theirs
    BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    d.act("tap tv_tab_mine");
    assertEquals(0, count("优惠券"));
    d.act("tap 优惠券");
    d.act("tap btn_get");
    d.act("tap tv_use");
    assertFalse(d.texts().contains("满50减5"));
    d.act("back");
    assertEquals(1, count("优惠券"));
  }

  @Test
  @org.robolectric.annotation.Config(qualifiers = "h1200dp") // every coupon on screen, whichever others claimed
  public void couponDetailListsTheStoresItAppliesTo() throws Exception {
    Session.signIn(d);
    d.open(CouponListActivity.class);
    d.act("tap 满50减5"); // it names no store: every store
    assertEquals(CouponDetailActivity.class, d.activity().getClass());
    assertTrue(d.texts().toString(), d.texts().contains("(共3家门店)") && d.texts().contains("社区便利店")
        && d.texts().contains("社区生鲜店") && d.texts().contains("邻家面包房"));
    d.act("back");
    if (!d.texts().contains("设备扫码券")) d.act("tap btn_get"); // not claimed yet
    d.act("tap 设备扫码券"); // store 1's alone
    assertTrue(d.texts().toString(), d.texts().contains("(共1家门店)") && d.texts().contains("社区便利店") && d.texts().contains("限社区便利店使用"));
    assertFalse(d.texts().contains("社区生鲜店"));
  }
}
