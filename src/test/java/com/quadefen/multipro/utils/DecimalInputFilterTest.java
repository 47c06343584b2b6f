/*
 * Types into a real EditText guarded by DecimalInputFilter one key at a time, since the filter
 * judges each insertion against the text already there.
 */
package com.quadefen.multipro.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The money input rule of the withdrawal and swap-post amount fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecimalInputFilterTest {
  private final EditText field = new EditText(RuntimeEnvironment.getApplication());

  /**
   * The field is cleared before the filter is installed, and the filter array is replaced on each
   * call, so every case starts from empty; each key is appended on its own, as typing would.
   */
  private String typed(String... keys) {
    field.setText("");
    field.setFilters(new InputFilter[] {new DecimalInputFilter()});
    for (String k : keys) field.getText().append(k);
    return field.getText().toString();
  }

  @Test
  public void keepsAmountsWithAtMostTwoDecimals() {
    assertEquals("12.5", typed("1", "2", ".", "5"));
    assertEquals("0.05", typed("0", ".", "0", "5"));
    // A third decimal is refused, so the 4 leaves 1.23.
    assertEquals("1.23", typed("1", ".", "2", "3", "4"));
  }

  @Test
  public void rejectsLeadingPointAndLeadingZero() {
    assertEquals("", typed("."));
    // A digit after a lone leading zero is refused.
    assertEquals("0", typed("0", "5"));
  }
}
