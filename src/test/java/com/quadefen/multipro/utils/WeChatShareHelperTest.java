package com.quadefen.multipro.utils;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.ServerRunner;

/** An image share in the background that WeChat can't take (no data, or WeChat not installed here). */
@RunWith(ServerRunner.class)
public class WeChatShareHelperTest {
  @Test
  public void aShareThatOnlyToastsEndsItsThread() throws Exception {
    for (Object picture : new Object[] {null, new byte[] {1}}) {
      java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
      new WeChatShareHelper(RuntimeEnvironment.getApplication()).shareAsync(picture, "1", false);
      for (Thread t : Thread.getAllStackTraces().keySet()) {
        if (before.contains(t) || !t.getClass().getName().endsWith("$ShareThread")) continue;
        for (int s = 0; s < 10 && t.isAlive(); s++) { // ten seconds: the toast comes and goes
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
          t.join(200);
        }
        assertFalse((picture == null ? "no data" : "no WeChat") + ": the share thread still runs", t.isAlive());
      }
    }
  }
}
