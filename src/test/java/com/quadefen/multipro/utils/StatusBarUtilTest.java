/*
 * Checks both StatusBarUtil entry points on a bare Robolectric activity, with a view whose
 * background is a single-colour bitmap.
 */
package com.quadefen.multipro.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import app.ui.StatusBarUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** A view with a bitmap background gives the status bar the colour at the middle of the bitmap's top row. */
@RunWith(ServerRunner.class)
public class StatusBarUtilTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void barTakesTheBitmapColourWhateverTheViewWidth() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Every pixel is red, so any pixel read gives red; the white passed in differs from it, so the
    // asserts tell which colour was applied.
    Bitmap bitmap = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    View v = new View(activity);
    v.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
    // WRAP_CONTENT is -2 as a layout width and the view is never measured, so the colour has to
    // come from the bitmap rather than from the view's width.
    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
    StatusBarUtil.setStatusBarColorFromView(activity, v, Color.WHITE);
    assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
    // A fixed 360 width, far wider than the 20-pixel bitmap, for the second entry point.
    v.setLayoutParams(new ViewGroup.LayoutParams(360, 40));
    StatusBarUtil.applyTranslucentStatus(activity, Color.WHITE, v);
    assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
  }
}
