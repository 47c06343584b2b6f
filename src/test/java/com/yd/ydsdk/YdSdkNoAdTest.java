/*
 * Calls each public ad entry of the SDK from a FragmentActivity, with listeners that record a
 * result in got. await() then runs the main looper for up to 10 s until got is set. Most entries
 * are expected to end in error 0 "ret==4", the text ConfigRequesterTest shows for a ret 4 config
 * answer. Some tests swap the config or video-config handler to reach the timeout or
 * template-channel paths, and put the original back in finally.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.yd.base.listener.CloseAdListener;
import com.yd.base.listener.FragmentAdListener;
import com.yd.base.listener.NativeAdListener;
import com.yd.base.listener.NativeViewListener;
import com.yd.base.listener.SplashAdListener;
import com.yd.base.listener.VideoAdListener;
import com.yd.common.pojo.YdNativePojo;
import core.sdk.base.error.AdError2;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Each public YdSDK entry, called as a publisher would, ends in its no-ad callback against the stand-in ad server. */
@RunWith(tools.ServerRunner.class)
public class YdSdkNoAdTest {
  private FragmentActivity activity;
  /**
   * Holds the first recorded outcome; it is written from callbacks and read by the polling loop.
   */
  private final AtomicReference<String> got = new AtomicReference<>();

  @Before
  public void setUp() throws Exception {
    tools.Driver.prepareDevice(RuntimeEnvironment.getApplication());
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  }

  private String await() throws InterruptedException {
    // Each pass sleeps 50 ms of real time, so server replies can arrive, and advances the looper
    // clock by 50 ms so posted timeouts fire.
    for (int i = 0; i < 200 && got.get() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }
    return got.get();
  }

  private void error(String cb, AdError2 e) {
    // compareAndSet keeps only the first error. For code 0 and message "ret==4" this gives "error
    // 0 ret==4"; a null error gives "error null".
    got.compareAndSet(null, cb + " " + (e == null ? null : e.getCode() + " " + e.getMessage()));
  }

  @Test
  public void pushWithoutTheTaskModuleDoesNothing() {
    new PushAd.Builder(activity).setType(0).setTitle("t").build().send();
    // Without the task module, send() starts no activity and sends no broadcast.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
  }

  @Test
  public void splash() throws Exception {
    RelativeLayout box = new RelativeLayout(activity);
    new SplashAd.Builder(activity).setAdKey("1001").setContainer(box).setListener(new CloseAdListener() {
      public void onAdClick(String s) { got.set("click"); }
      // Close only records if nothing else has, so a close after an error doesn't hide it.
      public void onAdClose() { got.compareAndSet(null, "close"); }
      public void onAdDismiss() { got.set("shown"); }
      public void onError(AdError2 e) { error("error", e); }
    }).build().show();
    assertEquals("error 0 ret==4", await());
  }

  @Test
  public void view() throws Exception {
    showView();
    assertEquals("error 0 ret==4", await());
  }

  @Test
  public void aBrokenConfigAnswerEndsInTheTimeout() throws Exception {
    // A reply with no "ret" field gives no fill decision, so the view ad ends in the SDK's timeout
    // error 7423.
    server.StandInServer.Handler noFill = tools.ServerRunner.SERVER.swap("/ads/yd3/mediaconfig/v/3", r -> "{\"code\":500}");
    try {
      showView();
      assertEquals("error 7423 拉取广告时间超时", await());
    } finally {
      tools.ServerRunner.SERVER.swap("/ads/yd3/mediaconfig/v/3", noFill);
    }
  }

  /**
   * Shared by the plain view test and the timeout test.
   */
  private void showView() {
    RelativeLayout box = new RelativeLayout(activity);
    new ViewAd.Builder(activity).setAdKey("1002").setContainer(box).setListener(new SplashAdListener() {
      public void onAdClick(String s) { got.set("click"); }
      public void onAdOpened() { got.set("opened"); }
      public void onAdProgress(int i) {}
      public void onAdSkip() {}
      public void onError(AdError2 e) { error("error", e); }
    }).build().show();
  }

  @Test
  public void nativeAd() throws Exception {
    new NativeAd.Builder(activity).setAdKey("1003").setListener(new NativeAdListener() {
      public void onAdFailed(int i, String s) { got.set("click"); }
      public void onAdLoaded(List<YdNativePojo> l) { got.set("loaded"); }
      public void onError(AdError2 e) { error("error", e); }
    }).build().load();
    assertEquals("error 0 ret==4", await());
  }

  @Test
  public void interstitial() throws Exception {
    new InterstitialAd.Builder(activity).setAdKey("1004").setListener(viewListener()).build().load();
    assertEquals("error 0 ret==4", await());
  }

  private NativeViewListener viewListener() {
    return new NativeViewListener() {
      public void onAdFailed(int i, String s) { got.set("click"); }
      public void onViewReady(View v) { got.set("ready"); }
      public void onViewsReady(List<View> v) { got.set("readys"); }
      public void onError(AdError2 e) { error("error", e); }
    };
  }

  @Test
  public void aTemplateWhoseChannelsAllFailReportsTheError() throws Exception {
    // Registers S2sTemplateAdapter with the AdapterRegistry singleton before the load, so the type
    // 10 channel in the swapped answer has an adapter.
    com.yd.s2s.S2sTemplateAdapter.register(com.yd.base.ad.AdapterRegistry.getInstance());
    // a fill that names one template channel and no ad count; that channel then has no ad
    server.StandInServer.Handler noFill = tools.ServerRunner.SERVER.swap("/ads/yd3/mediaconfig/v/3", r -> "{\"ret\":0,\"adCount\":0,"
        + "\"advertiser\":[{\"advertiserId\":7,\"name\":\"s2s\",\"weight\":1,\"adplaces\":[{\"adPlaceId\":\"P9\",\"type\":10}]}]}");
    try {
      new InterstitialAd.Builder(activity).setAdKey("1004").setListener(viewListener()).build().load();
      // All channels of the template fail, so the listener gets error 4.
      assertEquals("error 4 无广告", await());
    } finally {
      tools.ServerRunner.SERVER.swap("/ads/yd3/mediaconfig/v/3", noFill);
    }
  }

  @Test
  public void overlay() throws Exception {
    new OverlayAd.Builder(activity).setAdKey("1005").setListener(new VideoAdListener() {
      public void onAdClick(String s) {}
      public void onAdClose() { got.compareAndSet(null, "close"); }
      public void onAdShow() { got.set("show"); }
      public void onVideoCompleted() {}
      public void onVideoPause() {}
      public void onVideoResume() {}
      public void onVideoStart() {}
      public void onError(AdError2 e) { error("error", e); }
    }).build().show();
    assertEquals("error 0 ret==4", await());
  }

  @Test
  public void video() throws Exception {
    new VideoAd.Builder(activity).setChannelId("1006").setContentType(1).setFragmentManager(activity.getSupportFragmentManager())
        .setListener(new FragmentAdListener() {
          public void onFragmentReady(Fragment f) { got.set("fragment"); }
          public void onError(AdError2 e) { error("error", e); }
        }).build().start();
    // The video entry expects error 0 服务异常 from the server's default reply.
    assertEquals("error 0 服务异常", await());
  }

  @Test
  public void aVideoConfigAnswerAfterTheTimeoutIsNoSecondError() throws Exception {
    java.util.concurrent.CountDownLatch timedOut = new java.util.concurrent.CountDownLatch(1);
    List<String> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
    server.StandInServer.Handler noFill = tools.ServerRunner.SERVER.swap("/ads/task/thirdConfigure",
        r -> { timedOut.await(20, java.util.concurrent.TimeUnit.SECONDS); return "{\"code\":0,\"msg\":\"no fill\"}"; });
    try {
      new VideoAd.Builder(activity).setChannelId("1006").setContentType(1).setFragmentManager(activity.getSupportFragmentManager())
          .setListener(new FragmentAdListener() {
            public void onFragmentReady(Fragment f) {}
            // The timeout error both records itself and releases the held server reply.
            public void onError(AdError2 e) { errors.add(e.getCode() + " " + e.getMessage()); timedOut.countDown(); }
          }).build().start();
      for (int i = 0; i < 200 && errors.isEmpty(); i++) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      }
      timedOut.countDown();
      // Runs about 3 more seconds after the release, so the late reply is handled before the
      // check.
      for (int i = 0; i < 60; i++) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      }
      // Only the timeout error is expected; the late "no fill" reply adds no second error.
      assertEquals("[7423 拉取视频广告时间超时]", errors.toString());
    } finally {
      // Counted down again so a still-blocked server thread is released, even if an assertion
      // failed.
      timedOut.countDown();
      tools.ServerRunner.SERVER.swap("/ads/task/thirdConfigure", noFill);
    }
  }
}
