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
    assertTrue(d.texts().contains("服务协议和隐私政策"));
    d.act("tap rightButton");
    d.act("wait 3000");
    assertTrue(d.activity() instanceof LoginActivity);
  }

  @Test
  public void rejectingPrivacyClosesTheApp() throws Exception {
    Driver d = new Driver();
    d.open(SplashActivityAdvertisement.class);
    d.act("tap leftButton");
    assertNull(d.activity());
  }

  @Test
  public void signedInUserGoesHomeWithoutPrivacyDialogAgain() throws Exception {
    Driver d = new Driver();
    d.open(SplashActivityAdvertisement.class);
    d.act("tap rightButton");
    d.act("wait 3000");
    Session.signIn(d);
    d.open(SplashActivityAdvertisement.class);
    assertFalse(d.texts().contains("服务协议和隐私政策"));
    d.act("wait 3000");
    assertTrue(d.activity() instanceof HomeActivity);
  }
}
