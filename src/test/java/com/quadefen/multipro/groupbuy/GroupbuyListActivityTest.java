package com.quadefen.multipro.groupbuy;

import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class GroupbuyListActivityTest {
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
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyListActivity.class).putExtra("id", "1"));
    androidx.recyclerview.widget.RecyclerView rv = d.activity().findViewById(com.quadefen.multipro.R.id.rv_list);
    assertTrue(d.texts().toString(), rv.getAdapter().getItemCount() > 1);
    d.act("tap 鸡蛋");
    assertTrue(d.activity() instanceof GroupbuyDetailActivity);
    assertTrue(d.texts().toString(), d.texts().contains("一键开团 ¥25.00"));
  }
}
