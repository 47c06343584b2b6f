/*
 * Runs the launch screen through its branches with the Driver: privacy consent, refusal, a failing
 * init call, a returning signed-in user, an offered update and the weekly guide. Server behaviour
 * is switched per test, either by swapping a path handler or by setting a system property. Each
 * test restores that switch in finally, so later tests get the default answers. Before every test,
 * setUp clears the guide time and sets is_first to false in the shared CommonPrefs.
 */
package com.quadefen.multipro;

import static org.junit.Assert.*;

import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class SplashActivityAdvertisementTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    // CommonPrefs is a static singleton: it keeps other tests' prefs. Start as a fresh install.
    CommonPrefs.getInstance().clearKeepGuideTime();
    CommonPrefs.getInstance().putBoolean("is_first", false);
  }

  @Test
  public void agreeingToPrivacyGoesToLogin() throws Exception {
    Driver d = new Driver();
    d.open(SplashActivityAdvertisement.class);
    // The privacy dialog shows on this launch; tapping its right button means agreeing.
    assertTrue(d.texts().contains("服务协议和隐私政策"));
    d.act("tap rightButton");
    d.act("wait 3000");
    assertTrue(d.activity() instanceof LoginActivity);
  }

  @Test
  public void aRefusedInitCallStillGoesToLogin() throws Exception {
    String path = "/api/community/sysApp/intoInit";
    // swap returns the handler it replaces, and finally puts that handler back. Meanwhile the init
    // path answers code 500, and the launch must still reach login.
    server.StandInServer.Handler before = tools.ServerRunner.SERVER.swap(path, r -> "{\"code\":500,\"msg\":\"系统繁忙\"}");
    try {
      Driver d = new Driver();
      d.open(SplashActivityAdvertisement.class);
      d.act("tap rightButton");
      d.act("wait 3000");
      assertTrue(String.valueOf(d.activity()), d.activity() instanceof LoginActivity);
    } finally {
      tools.ServerRunner.SERVER.swap(path, before);
    }
  }

  @Test
  public void rejectingPrivacyClosesTheApp() throws Exception {
    Driver d = new Driver();
    d.open(SplashActivityAdvertisement.class);
    // Tapping the left button refuses, and the launch screen closes with no activity left, so
    // d.activity() is null.
    d.act("tap leftButton");
    assertNull(d.activity());
  }

  @Test
  public void signedInUserGoesHomeWithoutPrivacyDialogAgain() throws Exception {
    Driver d = new Driver();
    d.open(SplashActivityAdvertisement.class);
    d.act("tap rightButton");
    d.act("wait 3000");
    // Once signed in, the agreement stays stored, so the second launch shows no dialog and goes on
    // to HomeActivity.
    Session.signIn(d);
    d.open(SplashActivityAdvertisement.class);
    assertFalse(d.texts().contains("服务协议和隐私政策"));
    d.act("wait 3000");
    assertTrue(d.activity() instanceof HomeActivity);
  }

  @Test
  public void offeredUpdateDownloadsTheNewVersion() throws Exception {
    // This property makes the server offer an optional update, whose dialog appears after the
    // privacy agreement.
    System.setProperty("standin.update", "optional");
    try {
      Driver d = new Driver();
      d.open(SplashActivityAdvertisement.class);
      d.act("tap rightButton");
      assertTrue(d.texts().contains("新版本 2.0"));
      d.act("tap confirm_bt");
      d.act("wait 1000");
      android.app.Application app = RuntimeEnvironment.getApplication();
      // The test looks in the external cache directory and falls back to the internal one when
      // that is null.
      java.io.File apk = new java.io.File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(), "update.apk");
      assertEquals(2 + 32 * 1024, apk.length()); // the stand-in's package, whole; then the installer
    } finally {
      System.clearProperty("standin.update");
    }
  }

  @Test
  public void guidePagesLeadOnToLogin() throws Exception {
    System.setProperty("standin.guide", "true");
    // With guideTime at 0, the weekly check treats the guide as due.
    CommonPrefs.getInstance().putLong("guideTime", 0); // the guide shows once a week
    try {
      Driver d = new Driver();
      d.open(SplashActivityAdvertisement.class);
      d.act("tap rightButton");
      d.act("wait 2000");
      assertTrue(String.valueOf(d.activity()), d.activity() instanceof Banner2Activity);
      assertThrows(IllegalArgumentException.class, () -> d.act("tap tv_enter")); // hidden on page 1: no tap
      // The failed tap changed nothing, so the guide is still the current screen.
      assertTrue(d.activity() instanceof Banner2Activity);
      d.act("swipe left"); // to the last page
      d.act("tap tv_enter");
      assertTrue(d.activity() instanceof LoginActivity);
    } finally {
      System.clearProperty("standin.guide");
    }
  }
}
