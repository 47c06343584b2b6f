/*
 * Tests HttpManager.requestOnly against a server path that records the authorization header and
 * returns whatever body the test sets, or fails when none is set. call sets that body, sends the
 * request, waits, and returns the callback's status, reason and object, or null when no callback
 * ran. The cases are a good answer, a server-side error code, an HTTP failure, no network, and an
 * expired login.
 */
package com.quadefen.multipro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.google.gson.reflect.TypeToken;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;
import tools.ServerRunner;

/** The three-level/one-level form calls: answers, server error codes, failures and the expired login. */
@RunWith(ServerRunner.class)
public class HttpManagerTest {
  /**
   * This path matches the "coretest" name that call passes to requestOnly.
   */
  private static final String PATH = "/api/coretest";
  /**
   * These are volatile because the server handler writes them on its own thread while the test
   * thread reads them.
   */
  private volatile String answer, token;
  private Object[] got;
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    ServerRunner.SERVER.swap(PATH, r -> {
      token = r.headers.get("authorization");
      // Throwing here makes the request fail at the HTTP level instead of returning a body.
      if (answer == null) throw new IllegalStateException("down");
      return answer;
    });
  }

  @After
  public void tearDown() {
    // Removes this instance's handler so it does not answer the path in later tests.
    ServerRunner.SERVER.swap(PATH, null);
  }

  private Object[] call(String body) throws Exception {
    answer = body;
    // got is reset, so a callback that never fires yields null rather than an earlier call's
    // result.
    got = null;
    HttpManager.requestOnly("coretest", new HashMap<>(), new ResponseCallback() {
      @Override
      public void onResult(boolean status, int reason, Object obj) {
        got = new Object[] {status, reason, obj};
      }
    }, new TypeToken<JsonInfo<String>>() {}.getType());
    // Driver.settle gives the request and the main-thread callback up to 1500 ms before got is
    // read.
    d.settle(1500);
    return got;
  }

  @Test
  public void answersAndErrorsReachTheCallbackWithTheStoredToken() throws Exception {
    DbManager.saveUserIdAndToken("", "tok-1");
    Object[] ok = call("{\"code\":0,\"msg\":\"ok\",\"data\":\"v\"}");
    assertEquals(true, ok[0]);
    assertEquals("v", ((JsonInfo<?>) ok[2]).getData());
    // The token saved in DbManager is sent as the authorization header.
    assertEquals("tok-1", token);

    Object[] refused = call("{\"code\":500,\"msg\":\"库存不足\"}");
    // A well-formed body with code 500 still reports status true; the code comes in reason, and
    // the message stays in the JsonInfo.
    assertEquals(true, refused[0]);
    assertEquals(500, refused[1]);
    assertEquals("库存不足", ((JsonInfo<?>) refused[2]).getMsg());

    Object[] failed = call(null); // the server fails with HTTP 500
    assertEquals(false, failed[0]);
    // A transport failure reports status false and reason -1, and obj is the connect_error string
    // instead of a JsonInfo.
    assertEquals(-1, failed[1]);
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_error), failed[2]);
  }

  @Test
  public void withoutNetworkNothingIsSent() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network the request is never sent: the token keeps its sentinel value and
    // only a toast appears.
    shadowOf(cm).setActiveNetworkInfo(null);
    token = "unsent";
    assertNull(call("{\"code\":0}"));
    assertEquals("unsent", token);
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_is_not_work),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void expiredLoginClearsTheUserAndGoesHome() throws Exception {
    d.open(LoginActivity.class);
    DbManager.saveUserIdAndToken("u-9", "tok-9");
    CommonPrefs.getInstance().putString("merId", "");
    // Code 401 never reaches the callback; instead the user is cleared, a toast is shown and
    // HomeActivity opens with type 2.
    assertNull(call("{\"code\":401,\"msg\":\"expired\"}"));
    assertTrue(DbManager.getUserId() == null || DbManager.getUserId().isEmpty());
    assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
    assertTrue(d.activity() instanceof HomeActivity);
    assertEquals(2, d.activity().getIntent().getIntExtra("type", 0));
    assertFalse(d.activity().isFinishing());
  }
}
