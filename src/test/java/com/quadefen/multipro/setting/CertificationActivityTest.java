package com.quadefen.multipro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.Session;

/** Real-name certification: a photo is needed, then the read data is shown and submitted. */
@RunWith(tools.ServerRunner.class)
public class CertificationActivityTest {
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /** Taps a photo slot and answers the picker with a small picture, as the user choosing one. */
  private void pick(String slot, File png) throws Exception {
    Activity a = d.activity();
    d.act("tap " + slot);
    Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
    shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    d.act("wait 2000");
  }

  @Test
  public void photosThenSubmit() throws Exception {
    Session.signIn(d);
    File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    d.open(CertificationActivity.class);
    d.act("tap btn_confirm");
    assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
    pick("iv_camera_0", png);
    assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
    d.act("tap btn_confirm"); // the stand-in reader answers name, id and expiry from one side
    assertTrue(d.texts().contains("341302199001011234"));
    d.act("tap btn_confirm");
    d.act("tap " + d.activity().getString(com.quadefen.multipro.R.string.dialog_ok));
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
  }
}
