package com.quadefen.multipro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.quadefen.multipro.R;
import com.quadefen.multipro.point.PointHomeActivity;
import com.quadefen.multipro.shop.ShopHomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** Mine jobs that other tests don't reach: favourites, the one points balance, the business school. */
@RunWith(tools.ServerRunner.class)
public class MineFlowTest {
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
      d.act("tap " + goods);
      d.act("tap toolbar_collect");
      d.act("back");
    }
    d.open(MyCollectActivity.class);
    assertTrue(d.texts().toString(), d.texts().contains("西红柿") && d.texts().contains("有机小白菜"));
    d.act("tap tv_cancel"); // the newest first: 有机小白菜
    d.act("tap " + d.activity().getString(R.string.dialog_ok));
    assertFalse(d.texts().contains("有机小白菜"));
    assertTrue(d.texts().contains("西红柿"));
  }

  @Test
  public void signInRaisesTheOnePointsBalance() throws Exception {
    Session.signIn(d);
    Intent hub = new Intent(RuntimeEnvironment.getApplication(), PointHomeActivity.class)
        .putExtra("longitude", "116.46").putExtra("latitude", "39.91");
    d.open(hub);
    String before = ((TextView) d.view("tv_sign_point")).getText().toString();
    d.open(SignActivity.class);
    d.act("tap btn_sign");
    String after = ((TextView) d.view("tv_my_point")).getText().toString();
    assertFalse(after.equals(before));
    d.open(hub);
    assertEquals(after, ((TextView) d.view("tv_sign_point")).getText().toString());
  }

  @Test
  public void videosByClassAndNewsPictureSaved() throws Exception {
    Session.signIn(d);
    d.open(HomeBusinessActivity.class);
    assertTrue(d.texts().contains("如何开一家社区店"));
    d.act("tap 运营技巧");
    assertTrue(d.texts().contains("会员运营入门"));
    assertFalse(d.texts().contains("如何开一家社区店"));
    d.act("tap 集市头条");
    d.act("tap tv_save");
    d.act("wait 1000");
    assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
  }
}
