package com.quadefen.multipro.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.R;
import com.quadefen.multipro.shop.ShopHomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

/** Mine jobs that other tests don't reach: favourites. */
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
}
