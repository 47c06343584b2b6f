package com.quadefen.multipro.daoliu;

import static org.junit.Assert.assertEquals;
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

  @Test
  public void buyDialogChoosesASpec() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), DaoliuDetailActivity.class).putExtra("id", "D1"));
    d.act("tap btn_buy"); // 120g at 9.9; its family also holds 200g at 13.9, 40 of 100 left
    d.act("tap 200g");
    android.widget.TextView price = d.activity().findViewById(com.quadefen.multipro.R.id.tv_vip_price); // the page's, above the dialog
    assertEquals("¥13.9", price.getText().toString());
    assertEquals("剩余40%", ((android.widget.TextView) d.activity().findViewById(com.quadefen.multipro.R.id.tv_leave)).getText().toString());
    d.act("tap btn_buy_sure");
    assertTrue(d.activity() instanceof DaoliuSubmitActivity);
    assertEquals("D2", d.activity().getIntent().getStringExtra("id"));
  }
}
