package tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would and drives it (see {@link Driver}):
 *   mvn -q test -Dtest=Launch -Dactions='tap #login_btn; back' [-Dactivity=.X] [-Dqualifiers=...]
 * Not matched by surefire's default includes, so a plain `mvn test` skips it. To type actions on
 * standard input instead, use the README's start command ({@link LaunchMain}).
 */
@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
  @Test
  public void launch() throws Exception {
    if (System.getProperty("actions") == null) System.setProperty("actions", "");
    new Driver().run();
  }
}
