/*
 * Robolectric test of the word-finding ad screen. The helper opens it for ad "A1" and taps the
 * grid cells reading 乐, 享, 生 and 活 in that order. On the first day this ends the screen with
 * RESULT_OK. A second run on the same day is refused with a toast, and the screen stays open.
 */
package com.quadefen.multipro.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

@RunWith(tools.ServerRunner.class)
public class AdWordActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void tapTheWordInOrderOnceADay() throws Exception {
    Driver d = new Driver();
    Activity a = tapTheWord(d);
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
    assertTrue(a.isFinishing());
    // The same user repeats the task on the same day, so the server refuses it.
    a = tapTheWord(d);
    assertEquals("领取失败，请重新操作！", ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
  }

  /**
   * Finds each character's cell by scanning the grid's children and clicking the first cell whose
   * txt view matches, then answers the activity so that its result and finishing state can be
   * checked.
   */
  private static Activity tapTheWord(Driver d) throws Exception {
    Activity a = d.open(new Intent(RuntimeEnvironment.getApplication(), AdWordActivity.class).putExtra("id", "A1"));
    android.view.ViewGroup grid = a.findViewById(com.quadefen.multipro.R.id.rv_code_select);
    for (String c : new String[] {"乐", "享", "生", "活"}) {
      for (int i = 0; i < grid.getChildCount(); i++) {
        android.view.View cell = grid.getChildAt(i);
        if (c.equals(((android.widget.TextView) cell.findViewById(com.quadefen.multipro.R.id.txt)).getText().toString())) {
          cell.performClick();
          break;
        }
      }
      // After each tap it waits 100 ms for the reply, unless the screen is already finishing
      // because the last character completed the task.
      if (!a.isFinishing()) d.act("wait 100");
    }
    return a;
  }
}
