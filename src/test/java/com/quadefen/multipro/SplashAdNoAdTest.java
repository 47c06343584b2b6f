package com.quadefen.multipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.utils.CommonPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.StandInServer;
import tools.Driver;
import tools.ServerRunner;

/** The launch screen leaves for the next screen when the splash ad of the type the init call names (the stand-in's
 * setting standin.splashAd) has no fill. */
@RunWith(ServerRunner.class)
public class SplashAdNoAdTest {
  private static final String PATH = "/api/community/sysApp/intoInit";
  private StandInServer.Handler before;
  private volatile String adType, served;
  private boolean wasFirst;

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    wasFirst = CommonPrefs.getInstance().getBoolean("is_first", false);
    CommonPrefs.getInstance().putBoolean("is_first", true);
    // the stand-in's setting standin.splashAd puts the ad in the init reply; note which type it answered
    before = ServerRunner.SERVER.swap(PATH, r -> {
      Object out = before.handle(r);
      if (new com.google.gson.Gson().toJson(out).contains("\"advertisementType\":\"" + adType + "\"")) served = adType;
      return out;
    });
  }

  @After
  public void tearDown() {
    CommonPrefs.getInstance().putBoolean("is_first", wasFirst);
    ServerRunner.SERVER.swap(PATH, before);
    System.clearProperty("standin.splashAd");
  }

  private String landsOn(String type) throws Exception {
    adType = type;
    System.setProperty("standin.splashAd", type);
    served = null;
    Driver d = new Driver();
    d.open(SplashActivityAdvertisement.class);
    d.settle(5000);
    assertEquals(type, served);
    return d.activity() == null ? null : d.activity().getClass().getSimpleName();
  }

  @Test
  public void everyAdTypeWithoutFillGoesOn() throws Exception {
    // the next screen is the login (or, for a signed-in user, the home)
    for (String type : new String[] {"zj", "tencent", "empower"}) {
      assertTrue(type, java.util.Arrays.asList("LoginActivity", "HomeActivity").contains(landsOn(type)));
    }
  }
}
