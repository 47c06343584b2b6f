/*
 * Drives the Fn SDK's reward-ad path under Robolectric against the server that ServerRunner runs.
 * The tests cover the SDK's init state, a load the server answers with no strategy data, an empty
 * channel answer, and two parallel channels that both have an ad. Every test shares one listener
 * whose callbacks write a word or an error string into got. The await helper pumps the main looper
 * until got is set or its rounds run out. setUp runs Driver.prepareDevice on the application
 * before each test.
 */
package com.fn.sdk.api.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.AdChannelBase;
import com.fn.sdk.library.AdRequest;
import com.fn.sdk.library.AdRequestManager;
import com.fn.sdk.library.ApiEndpoints;
import com.fn.sdk.library.ChannelRegistry;
import com.fn.sdk.library.RewardAdManager;
import com.fn.sdk.library.StrategyParams;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's Fn SDK calls: the init of MultiApp and the reward video, which has no fill at the stand-in server, and the one winner among channels with an ad. */
@RunWith(tools.ServerRunner.class)
public class FnRewardAdTest {
  /**
   * JUnit builds a fresh instance for each test method, so this reference starts out null in every
   * test.
   */
  private final AtomicReference<String> got = new AtomicReference<>();

  @Before
  public void setUp() throws Exception {
    tools.Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /**
   * Success callbacks overwrite got, but onError uses compareAndSet, so an error is kept only when
   * nothing came first. For example, a 110 followed by a 107 leaves "110 strategy data empty".
   */
  private FnRewardAdListener listener() {
    return new FnRewardAdListener() {
      public void onLoaded() { got.set("loaded"); }
      public void onCached() {}
      public void onShow() { got.set("show"); }
      public void onExpose() {}
      public void onReward() { got.set("reward"); }
      public void onClick() {}
      public void onComplete() {}
      public void onClose() {}
      public void onError(int code, String msg) { got.compareAndSet(null, code + " " + msg); }
    };
  }

  /**
   * Each round sleeps 50 ms so background threads can progress, then runs 50 ms of main-looper
   * time for posted callbacks. After 200 rounds (about 10 s) it returns null if no callback has
   * fired.
   */
  private String await() throws InterruptedException {
    for (int i = 0; i < 200 && got.get() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }
    return got.get();
  }

  @Test
  public void appInitChoosesTheProductionServer() {
    // After prepareDevice the SDK holds a context and its config is not in test mode, so
    // ApiEndpoints resolves to the production base URL.
    assertNotNull(FnAdSDK.getContext());
    assertFalse(FnConfig.config().isTest());
    assertEquals(ApiEndpoints.PROD_BASE_URL, ApiEndpoints.getBaseUrl());
  }

  @Test
  public void rewardVideoWithoutFillEndsInOnError() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FnRewardAd ad = new FnRewardAd();
    ad.setUserId("u1");
    // The server gives slot 9001 no strategy, so the load ends in onError with code 110 instead of
    // onLoaded.
    ad.loadAd(activity, "9001", listener());
    assertEquals("110 strategy data empty", await());
  }

  @Test
  public void noAnswerIsALoadError() throws Exception {
    RewardAdManager.getInstance().load(Robolectric.buildActivity(Activity.class).setup().get(), null, "9002", listener());
    // got is cleared after load, so await below waits only for the callback that the
    // handleResponse call triggers.
    got.set(null);
    // An empty answer with null arguments, passed to the manager's own channelListener, is
    // reported to the listener as load error 107.
    RewardAdManager.getInstance().handleResponse(null, "", null, null, RewardAdManager.getInstance().channelListener);
    assertEquals("107 ad load error", await());
  }

  /** A channel that has an ad at once and shows it when its reporter lets it. */
  public static class FilledChannel extends AdChannelBase<FilledChannel> {
    /**
     * This counter is static, so the test reads it from the class without holding the channel
     * instance the manager builds.
     */
    static int shown;
    public FilledChannel start() { return this; }
    public FilledChannel loadAd() {
      // The reporter gates each load; the test expects it to let exactly one of the two parallel
      // loads through.
      if (reporter.isAllowed("filled", slotId, "", "")) shown++;
      return this;
    }
  }

  @Test
  public void twoChannelsRunTogetherShowOnlyTheFirstAd() throws Exception {
    // Registering the class under "filled" makes AdRequests that name that channel build a
    // FilledChannel.
    ChannelRegistry.INSTANCE.register("filled", FilledChannel.class);
    StrategyParams twoAtOnce = new StrategyParams();
    // A parallel number of 2 starts both requests together, so both reach loadAd and the reporter
    // must pick one.
    twoAtOnce.setParallelNumber(2);
    AdRequest a = new AdRequest("filled", "filled", "", "", "", "1", "o1", 5000L), b = new AdRequest("filled", "filled", "", "", "", "2", "o1", 5000L);
    AdRequestManager.getInstance().setStrategyParams(twoAtOnce)
        .prepare(Robolectric.buildActivity(Activity.class).setup().get(), null, Arrays.asList(a, b), "rewardAd", null).start();
    // A single increment means only one of the two filled channels was allowed to show its ad.
    assertEquals(1, FilledChannel.shown);
  }
}
