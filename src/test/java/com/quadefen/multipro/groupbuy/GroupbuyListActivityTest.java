package com.quadefen.multipro.groupbuy;

import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
  public void storeHomeToOpenAGroupAndPay() throws Exception {
    com.quadefen.multipro.base.BaseTool.goToHomeWithMerchant(d.activity(), "1", "1");
    d.act("wait 1000");
    d.act("tap tv_see_more_head");
    assertTrue(d.activity() instanceof GroupbuyListActivity);
    d.act("tap 鸡蛋");
    assertTrue(d.activity() instanceof GroupbuyDetailActivity);
    assertTrue(d.texts().toString(), d.texts().contains("一键开团 ¥25.00"));
    d.act("tap btn_group");
    d.act("tap tv_submit");
    d.act("tap btn_pay");
    assertTrue(d.activity() instanceof GroupbuyPaySuccessActivity);
    assertTrue(d.texts().toString(), d.texts().contains("已有1人参团，还差2人成团"));
  }

  /** The user copies a word sent from outside the app, then comes back to it. */
  private void comeBackWith(String copied) throws Exception {
    ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText(null, copied));
    com.quadefen.base.view.BaseActivity.isRunInBackground = true;
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupbuyListActivity.class).putExtra("id", "1"));
    d.act("wait 1000");
  }

  @Test
  public void joinAGroupByItsShareWord() throws Exception {
    comeBackWith("￥TGX9￥ 一起拼团更便宜");
    assertTrue(d.activity() instanceof GroupbuyListActivity);
    comeBackWith("￥TGG1￥ 一起拼团更便宜");
    assertTrue(d.activity() instanceof GroupBuyDialogActivity);
    assertTrue(d.texts().toString(), d.texts().contains("邻居A邀你参团"));
    d.act("tap btn_look");
    d.act("tap 立即参团");
    d.act("tap tv_submit");
    d.act("tap btn_pay");
    assertTrue(d.activity() instanceof GroupbuyPaySuccessActivity);
    assertTrue(d.texts().toString(), d.texts().contains("已有2人参团，还差1人成团"));
  }
}
