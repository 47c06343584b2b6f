package com.quadefen.multipro.daoliu;

import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class DaoliuListSysActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    Session.signIn(d);
    CommonPrefs.getInstance().putString("merId", "1");
    CommonPrefs.getInstance().putString("shop_id", "1");
  }

  @Test
  public void listToDetail() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuListSysActivity.class).putExtra("name", "VIP专享;超值抢购"));
    androidx.recyclerview.widget.RecyclerView rv = d.activity().findViewById(com.quadefen.multipro.R.id.rv_list);
    assertTrue(d.texts().toString(), rv.getAdapter().getItemCount() > 1);
    rv.getChildAt(0).performClick();
    d.act("wait 1000");
    assertTrue(d.activity() instanceof DaoliuDetailActivity);
    assertTrue(d.texts().toString(), d.texts().contains("¥9.9抢购"));
  }

  @Test
  public void chosenQuantityReachesTheOrderPage() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuDetailActivity.class).putExtra("id", "D1"));
    d.act("tap btn_buy");
    d.act("tap iv_add");
    d.act("tap btn_buy_sure");
    assertTrue(d.activity() instanceof DaoliuSubmitActivity);
    assertTrue(d.texts().toString(), d.texts().contains("¥19.8"));
  }
}
