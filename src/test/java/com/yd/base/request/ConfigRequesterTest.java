/*
 * Tests ConfigRequester's media-config request against the test server. setUp swaps the handler on
 * PATH for one that records the request's "data" parameter and replies with whatever answer holds,
 * and tearDown swaps back the handler it replaced. request() sets the reply, calls requestConfig
 * and idles the main looper for up to 200 × 50 ms (10 s) until a callback arrives. It returns a
 * short summary for a fill, or the error text.
 */
package com.yd.base.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.pojo.AdResponse;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.StandInServer;
import tools.ServerRunner;

/** The media-config request: the device fields it sends, and which answers count as a fill. */
@RunWith(ServerRunner.class)
public class ConfigRequesterTest {
  private static final String PATH = "/ads/yd3/mediaconfig/v/3";
  private StandInServer.Handler noFill;
  private final AtomicReference<String> sent = new AtomicReference<>();
  /**
   * volatile because the server thread reads it while the test thread writes it.
   */
  private volatile String answer;

  @Before
  public void setUp() throws Exception {
    tools.Driver.prepareDevice(RuntimeEnvironment.getApplication());
    // swap returns the handler it replaces, kept so tearDown can restore it.
    noFill = ServerRunner.SERVER.swap(PATH, r -> { sent.set(r.param("data")); return answer; });
  }

  @After
  public void tearDown() {
    ServerRunner.SERVER.swap(PATH, noFill);
  }

  private String request(String serverAnswer) throws Exception {
    answer = serverAnswer;
    AtomicReference<String> got = new AtomicReference<>();
    ConfigRequester.getInstance().requestConfig("m1", 640, 320, 3, new AdConfigCallback() {
      // Reports only the first ration's typeKey and the placeId of its first ad place.
      public void onSuccess(AdResponse r) { got.set("fill " + r.rations.get(0).typeKey + " " + r.rations.get(0).adplaces.get(0).placeId); }
      public void onFailed(String error) { got.set(error); }
    });
    for (int i = 0; i < 200 && got.get() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return got.get();
  }

  @Test
  public void sendsTheDeviceAndReadsTheAnswer() throws Exception {
    // The expected "gdt_2 P9" shows typeKey joining the advertiser name and the first ad place's
    // type with "_"; the second place, P8, isn't reported.
    assertEquals("fill gdt_2 P9", request("{\"ret\":0,\"advertiser\":[{\"advertiserId\":7,\"name\":\"gdt\",\"weight\":1,"
        + "\"adplaces\":[{\"adPlaceId\":\"P9\",\"type\":2},{\"adPlaceId\":\"P8\",\"type\":3}]}]}"));
    // The recorded "data" parameter is URL-safe Base64 of a UTF-8 JSON object.
    JSONObject q = new JSONObject(new String(Base64.decode(sent.get(), Base64.URL_SAFE), "UTF-8"));
    assertEquals("m1", q.getString("mid"));
    // The ANDROID_ID that Driver.prepareDevice writes.
    assertEquals("a1b2c3d4e5f60718", q.getString("androidid"));
    assertEquals("ANDROID", q.getString("os"));
    assertEquals(3, q.getInt("adCount"));
    assertEquals(640, q.getJSONObject("image").getInt("width"));
    assertEquals(320, q.getJSONObject("image").getInt("height"));
    assertEquals(sdk.ads.core.util.AppInfo.getScreenSize(), q.getString("width") + "x" + q.getString("height"));
    // ret -1 and 4 are refusals
    assertEquals("ret==4", request("{\"ret\":4}"));
    assertEquals("ret==-1", request("{\"ret\":-1,\"advertiser\":[]}"));
  }

  @Test
  public void aFailedRequestIsReported() throws Exception {
    ServerRunner.SERVER.swap(PATH, r -> { throw new IllegalStateException("down"); });
    // A handler that throws makes the server answer HTTP 500, which reaches onFailed; tearDown
    // still restores the handler saved in setUp.
    assertEquals("config request failed: java.lang.Exception: HTTP 500", request(null));
  }
}
