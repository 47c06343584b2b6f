package com.yd.ydsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import com.yd.base.listener.CloseAdListener;
import com.yd.base.listener.VideoAdListener;
import core.sdk.base.error.AdError2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The ad SDK (com.yd.ydsdk) used as a library, as a publisher app would: its keys given through the
 * builders (the SDK's init), then a splash ad and a reward video loaded against the stand-in ad server
 * (system property multipro.adserver, set by the runner), printing each callback that arrives.
 * Not part of the suite; run: mvn -q -B test -Dtest=YdSdkExample
 */
@RunWith(tools.ServerRunner.class)
public class YdSdkExample {
  private final List<String> got = new ArrayList<>();

  private void print(String callback) {
    System.out.println("ad callback: " + callback);
    got.add(callback);
  }

  @Test
  public void splashAndRewardVideo() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    new SplashAd.Builder(activity).setSdkKey("example-sdk-key").setChannel("example").setUserId("u1")
        .setAdKey("1001").setContainer(new RelativeLayout(activity)).setListener(new CloseAdListener() {
          public void onAdClick(String s) { print("splash onAdClick " + s); }
          public void onAdClose() { print("splash onAdClose"); }
          public void onAdDismiss() { print("splash onAdDismiss"); }
          public void onError(AdError2 e) { print("splash onError " + e.getCode() + " " + e.getMessage()); }
        }).build().show();
    new OverlayAd.Builder(activity).setAdKey("1005").setListener(new VideoAdListener() {
      public void onAdClick(String s) { print("reward onAdClick " + s); }
      public void onAdClose() { print("reward onAdClose"); }
      public void onAdShow() { print("reward onAdShow"); }
      public void onVideoCompleted() { print("reward onVideoCompleted (the reward)"); }
      public void onVideoPause() { print("reward onVideoPause"); }
      public void onVideoResume() { print("reward onVideoResume"); }
      public void onVideoStart() { print("reward onVideoStart"); }
      public void onError(AdError2 e) { print("reward onError " + e.getCode() + " " + e.getMessage()); }
    }).build().show();
    for (int i = 0; i < 200 && got.stream().noneMatch(c -> c.startsWith("reward")); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }
    System.out.println(got.size() + " callbacks");
  }
}
