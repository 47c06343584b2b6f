package com.quadefen.multipro.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.quadefen.multipro.api.HttpManager2;
import com.quadefen.multipro.data.RemoteDataException;
import com.quadefen.multipro.data.entity.Ignore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.StandInServer;
import tools.Driver;
import tools.ServerRunner;

/** The Retrofit stack's envelope: data, empty data and a server error code as the presenters receive them. */
@RunWith(ServerRunner.class)
public class RxRemoteDataParseTest {
  private static final String PATH = "/api/domain";
  private StandInServer.Handler before;
  /**
   * volatile because the handler may read it on another thread than the test thread that writes
   * it.
   */
  private volatile String answer;

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    before = ServerRunner.SERVER.swap(PATH, r -> answer);
  }

  @After
  public void tearDown() {
    ServerRunner.SERVER.swap(PATH, before);
  }

  private Object domain(String body) {
    answer = body;
    // blockingFirst waits for the one parsed value, so each call returns or throws before the next
    // body is set.
    return HttpManager2.getInstance().createService(RestApiService.class).getDomain()
        .flatMap(new RxRemoteDataParse<String>()).blockingFirst();
  }

  @Test
  public void envelopeGivesDataOrTheServersError() {
    assertEquals("http://d/", domain("{\"code\":0,\"data\":\"http://d/\"}"));
    // Code 0 with no data field gives the shared Ignore.GET instance, checked by identity.
    assertSame(Ignore.GET, domain("{\"code\":0,\"msg\":\"ok\"}"));
    try {
      domain("{\"code\":7,\"msg\":\"bad\"}");
      fail();
    } catch (RuntimeException e) {
      // blockingFirst hands the failure back wrapped in a RuntimeException, so the server's code 7
      // is read from its cause.
      RemoteDataException cause = (RemoteDataException) e.getCause();
      assertEquals(7, cause.getErrorCode());
    }
  }
}
