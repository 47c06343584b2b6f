package com.quadefen.multipro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import tools.ServerRunner;

/** An image share in the background: one WeChat can't take (no data, or WeChat not installed here), one that doesn't decode. */
@RunWith(ServerRunner.class)
public class WeChatShareHelperTest {
  @Test
  public void aShareThatOnlyToastsEndsItsThread() throws Exception {
    for (Object picture : new Object[] {null, new byte[] {1}}) {
      Set<Thread> before = Thread.getAllStackTraces().keySet();
      new WeChatShareHelper(RuntimeEnvironment.getApplication()).shareAsync(picture, "1", false);
      assertFalse((picture == null ? "no data" : "no WeChat") + ": the share thread still runs", aShareThreadStillRuns(before));
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's: a picture that doesn't decode gives no bitmap
  public void aPictureThatDoesNotDecodeDoesNotCrashTheShare() throws Exception {
    WeChatShareHelper helper = new WeChatShareHelper(RuntimeEnvironment.getApplication());
    helper.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
        (p, m, a) -> m.getReturnType() == boolean.class ? m.getName().equals("isWXAppInstalled") : null); // WeChat is installed
    List<Throwable> crashes = new CopyOnWriteArrayList<>();
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
    try {
      Set<Thread> before = Thread.getAllStackTraces().keySet();
      helper.shareAsync("/no/such/picture.png", "0", false);
      helper.shareAsync(new byte[] {1}, "1", false);
      aShareThreadStillRuns(before);
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(handler);
    }
    assertEquals(List.of(), crashes);
  }

  /** Lets the app's time pass (up to ten seconds: a toast comes and goes) for the share threads started since before; true if one still runs. */
  private static boolean aShareThreadStillRuns(Set<Thread> before) throws InterruptedException {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (before.contains(t) || !t.getClass().getName().endsWith("$ShareThread")) continue;
      for (int s = 0; s < 10 && t.isAlive(); s++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        t.join(200);
      }
      if (t.isAlive()) return true;
    }
    return false;
  }
}
