package com.quadefen.multipro.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;
import com.quadefen.multipro.R;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class CommonWebActivityTest {
  // The app's server (tools.ServerRunner.SERVER would start a second one inside the sandbox).
  private static final String SERVER = System.getProperty("multipro.api").replaceFirst("api/$", "");

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void agreementLinkOpensServerPage() throws Exception {
    Driver d = new Driver();
    d.open(LoginActivity.class);
    d.act("tap tv_service_agreement_blue");
    assertTrue(d.activity() instanceof CommonWebActivity);
    WebView web = d.activity().findViewById(R.id.wv_content);
    String url = shadowOf(web).getLastLoadedUrl();
    assertEquals(new java.net.URL(SERVER).getPort(), new java.net.URL(url).getPort());
    assertTrue(url, url.endsWith("/pages/service"));
  }

  @Test
  public void jsBridgeGivesUserInfoKeysAndOpensPages() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
        .putExtra("name", "帮助").putExtra("web_url", SERVER + "pages/help"));
    assertEquals("帮助", ((TextView) d.view("tv_title")).getText().toString());
    CommonWebActivity web = (CommonWebActivity) d.activity();
    CommonWebActivity.JsBridgeInterface js = (CommonWebActivity.JsBridgeInterface)
        shadowOf((WebView) web.findViewById(R.id.wv_content)).getJavascriptInterface("AndroidObj");
    assertTrue(js.addInitWebInfo().contains(DbManager.getToken()));
    js.putKey("webKey", "v1");
    assertEquals("v1", js.getKey("webKey"));
    js.goWebView(SERVER + "pages/next");
    d.act("wait 500");
    assertTrue(d.activity() instanceof CommonGoWebActivity);
    d.act("back");
    assertSame(web, d.activity());
    js.finishActivity();
    d.act("wait 500");
    assertNotSame(web, d.activity());
  }
}
