/*
 * Checks voucher write-off. The home grid's 核销券 entry opens QRcodeWriteOffActivity, and a typed
 * code is queried and confirmed once. After that, the same code is refused as already written off
 * and an unknown code as missing.
 */
package com.quadefen.multipro.qr;

import static org.junit.Assert.*;

import android.app.Activity;
import com.quadefen.multipro.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class QRcodeWriteOffActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /**
   * Reuses the write-off screen if it is on top and opens it otherwise, because confirming leaves
   * for another activity.
   */
  private static void query(Driver d, String code) throws Exception {
    if (!(d.activity() instanceof QRcodeWriteOffActivity)) d.open(QRcodeWriteOffActivity.class);
    d.act("type et_code " + code);
    d.act("tap btn_query");
  }

  @Test
  public void scannedVoucherIsWrittenOffOnce() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("swipe left category_rv"); // the home category grid's 9th item
    d.act("tap 核销券");
    // The prefixed form is queried here and the bare digits later, and both reach voucher V100001.
    query(d, "cashcoupo:100001");
    assertTrue(d.texts().toString(), d.texts().toString().contains("V100001"));
    Activity writeOff = d.activity();
    d.act("tap btn_confirm");
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qr_write_off_done), ShadowToast.getTextOfLatestToast());
    assertNotSame(writeOff, d.activity());
    query(d, "100001");
    assertEquals("该券已核销", ShadowToast.getTextOfLatestToast());
    query(d, "999999");
    assertEquals("核销码不存在", ShadowToast.getTextOfLatestToast());
    // After the unknown code the confirm button is hidden, so nothing can be written off from a
    // failed query.
    assertFalse(d.view("btn_confirm").isShown());
  }
}
