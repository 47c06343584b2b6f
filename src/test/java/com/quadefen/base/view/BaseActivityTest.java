/*
 * Opens LoginActivity through the Driver, then starts HomeActivity with BaseActivity.openActivity
 * and a Bundle. It checks that the extra arrives and that ActivityStack reports the top screen
 * both after the open and after the finish.
 */
package com.quadefen.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** openActivity hands its extras to the next screen, which becomes the stack's top until it closes. */
@RunWith(ServerRunner.class)
public class BaseActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void openActivityPassesExtrasAndTheStackFollows() throws Exception {
    Driver d = new Driver();
    BaseActivity login = (BaseActivity) d.open(LoginActivity.class);
    // The screen that just opened registers itself, so it is the stack's top before anything else
    // starts.
    assertSame(login, ActivityStack.getInstance().getTopActivity());
    Bundle extras = new Bundle();
    extras.putInt("type", 2);
    login.openActivity(HomeActivity.class, extras);
    // Driver.settle runs the pending start of the new activity before d.activity() is read.
    d.settle(1000);
    Activity home = d.activity();
    assertTrue(home instanceof HomeActivity);
    assertEquals(2, home.getIntent().getIntExtra("type", 0));
    assertSame(home, ActivityStack.getInstance().getTopActivity());
    home.finish();
    d.settle(500);
    // After finish, the top must no longer be home; the test does not require it to be login
    // again.
    assertTrue(ActivityStack.getInstance().getTopActivity() != home);
  }
}
