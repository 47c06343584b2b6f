package com.quadefen.multipro.point;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.quadefen.multipro.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

/** The reward-video row (signType 3, "tencent") of the points hub, when neither the row's ad nor the spare ones have a fill. */
@RunWith(tools.ServerRunner.class)
public class PointRewardAdNoAdTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void everyAdWithoutFillEndsInTheFailureToast() throws Exception {
    Driver d = new Driver();
    tools.Session.signIn(d);
    d.open(PointHomeActivity.class);
    d.act("wait 2000");
    RecyclerView list = d.activity().findViewById(R.id.rv_list);
    View row = list.getLayoutManager().findViewByPosition(1);
    row.findViewById(R.id.tv_to).performClick();
    d.act("wait 3000");
    // the row's GDT ad, then the spare ZJ ad of signList, answer no ad
    assertEquals("广告加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
  }
}
