package com.yd.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.yd.common.pojo.Ration;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The weighted pick of an ad channel and the fall-back order after it fails. */
@RunWith(tools.ServerRunner.class)
public class BaseAdManagerTest {
  @Before
  public void setUp() throws Exception {
    tools.Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  private static Ration ration(String name, int advertiserId, double weight) {
    Ration r = new Ration();
    r.typeKey = name;
    r.advertiserId = advertiserId;
    r.weight = weight;
    return r;
  }

  @Test
  public void picksByWeightThenRollsOverToOtherAdvertisersOnce() {
    BaseAdManager m = new BaseAdManager() {};
    Ration a = ration("a", 1, 10), b = ration("b", 2, 0), c = ration("c", 1, 0), d = ration("d", 3, 0);
    List<Ration> rations = Arrays.asList(a, b, c, d);
    assertSame(a, m.selectRation(rations));
    // the winner's own advertiser (c) is skipped; each other comes once, in the server's order
    assertSame(b, m.getRollOverRation());
    assertSame(d, m.getRollOverRation());
    assertNull(m.getRollOverRation());
    m.resetRollover();
    assertEquals(rations, Arrays.asList(m.getRollOverRation(), m.getRollOverRation(), m.getRollOverRation(), m.getRollOverRation()));
  }
}
