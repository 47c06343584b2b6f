package tools;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import server.StandInServer;

/**
 * RobolectricTestRunner that first starts the stand-in back end (stubs/server) on a free localhost
 * port and points the app at it, before any Application boots. The server and this runner stay
 * outside Robolectric's sandbox, so tests reach the one running server through {@link #SERVER}.
 */
public class ServerRunner extends RobolectricTestRunner {
  public static final StandInServer SERVER = startServer();

  static StandInServer startServer() {
    try {
      StandInServer s = StandInServer.start();
      System.setProperty("multipro.api", s.url() + "api/");
      System.setProperty("multipro.adserver", s.url() + "ads");
      return s;
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public ServerRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  /** Before the app of a test ends, the replies still under way reach it (see Driver.finishRequests). */
  @Override
  protected void afterTest(FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod) {
    try {
      Class.forName("tools.Driver", true, bootstrappedMethod.getDeclaringClass().getClassLoader())
          .getMethod("finishRequests").invoke(null);
    } catch (java.lang.reflect.InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    } finally {
      super.afterTest(method, bootstrappedMethod);
    }
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquireClass(ServerRunner.class).doNotAcquirePackage("server.").build();
  }
}
