/*
 * Boots the Android app inside a Robolectric sandbox from a plain main method and runs Driver in
 * it. It stops with status 1 if the app's Application class is missing. Otherwise it reads the
 * configuration from system properties and from the annotations on main, finds the manifest, and
 * takes the first SDK offered. Next it builds instrumentation, interceptors and a shadow map, and
 * puts them in the sandbox before the class handler is configured. Last, on the sandbox's main
 * thread, it sets up application state, runs Driver, tears down, and exits the JVM.
 */
package tools;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Properties;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AndroidSdkShadowMatcher;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.AndroidConfigurer;
import org.robolectric.interceptors.AndroidInterceptors;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.DefaultManifestFactory;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassHandlerBuilder;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowMap;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.SdkPicker;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration;
import org.robolectric.util.inject.Injector;

/**
 * The start: from a plain main() with no JUnit, so that standard input reaches {@link Driver}. Starts
 * the stand-in back end, builds a Robolectric sandbox the way RobolectricTestRunner does (internal
 * APIs of Robolectric 4.18.1), boots the Application from the manifest and runs Driver inside it.
 * See the README for the command.
 */
public final class LaunchMain {
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // read by the configuration strategy, like on a test method
  public static void main(String[] args) throws Exception {
    // The class is loaded by name before any sandbox work, so a build without it ends with a
    // message and exit status 1.
    try {
      Class.forName("com.quadefen.multipro.base.MultiApp");
    } catch (ClassNotFoundException e) {
      System.out.println("! the app's Application (base.MultiApp) is not in the build yet: nothing to start"
          + " (see README: files left out of the build)");
      System.exit(1);
    }
    System.out.println("= stand-in server at " + ServerRunner.SERVER.url());
    // Binding the system properties lets -D options reach the components the injector creates.
    Injector injector = new Injector.Builder().bind(Properties.class, System.getProperties()).build();
    Method self = LaunchMain.class.getMethod("main", String[].class);
    // Because main is passed as the method, its annotations are read the way a test method's would
    // be.
    Configuration config = injector.getInstance(ConfigurationStrategy.class).getConfig(LaunchMain.class, self);

    Properties testConfig = new Properties();
    // If the resource is absent, in is null and load throws, which stops the start.
    try (InputStream in = LaunchMain.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
      testConfig.load(in);
    }
    AndroidManifest manifest = RobolectricTestRunner.createAndroidManifest(
        new DefaultManifestFactory(testConfig).identify(config.get(Config.class)));
    // The picker may offer several SDKs, but only the first is used, and an empty list throws
    // here.
    Sdk sdk = injector.getInstance(SdkPicker.class).selectSdks(config, manifest).get(0);

    Interceptors interceptors = new Interceptors(AndroidInterceptors.all());
    InstrumentationConfiguration.Builder icb = new InstrumentationConfiguration.Builder();
    AndroidConfigurer configurer = injector.getInstance(AndroidConfigurer.class);
    // Both calls fill icb, so they must come before icb.build() below.
    configurer.configure(icb, interceptors);
    configurer.withConfig(icb, config.get(Config.class));
    AndroidSandbox sandbox = injector.getInstance(SandboxManager.class).getAndroidSandbox(
        icb.build(), sdk, config.get(ResourcesMode.Mode.class), config.get(LooperMode.Mode.class),
        config.get(SQLiteMode.Mode.class), config.get(GraphicsMode.Mode.class));
    sandbox.updateModes(config.get(SQLiteMode.Mode.class));
    ShadowMap shadowMap = injector.getInstance(ShadowProviders.class).getBaseShadowMap().newBuilder()
        .addShadowClasses(config.get(Config.class).shadows()).build(); // robolectric.properties' shadows
    // The same shadow map is handed to the class handler below, so the sandbox and the handler
    // agree on shadows.
    sandbox.replaceShadowMap(shadowMap);
    sandbox.configure(injector.getInstance(ClassHandlerBuilder.class).build(
        shadowMap, new AndroidSdkShadowMatcher(sdk.getApiLevel()), interceptors, Collections.emptyList()),
        interceptors);

    sandbox.runOnMainThread(() -> {
      // Reflective lookups inside the app then resolve against the instrumented classes.
      Thread.currentThread().setContextClassLoader(sandbox.getRobolectricClassLoader());
      sandbox.getTestEnvironment().setUpApplicationState("launch", config, manifest);
      try {
        // Driver is loaded through the sandbox's class loader so its Android calls reach shadows,
        // and it is called by reflection because that class differs from the outer Driver.class.
        Object driver = sandbox.bootstrappedClass(Driver.class).getConstructor().newInstance();
        driver.getClass().getMethod("run").invoke(driver);
      } catch (ReflectiveOperationException e) {
        // Unwrapping the cause shows the exception Driver threw rather than the reflection
        // wrapper.
        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
      } finally {
        // Teardown runs even when Driver throws.
        sandbox.getTestEnvironment().tearDownApplication();
      }
    });
    System.exit(0); // the sandbox's main thread is not a daemon
  }
}
