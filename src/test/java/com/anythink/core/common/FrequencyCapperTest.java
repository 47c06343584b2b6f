/*
 * Checks the two show-cap windows of FrequencyCapper by setting the last show of placement p1 to
 * one second ago. It then asks whether items with various window lengths still count as capped:
 * the second argument of ShowCapItem is read by the first window, the third by the second.
 */
package com.anythink.core.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The show-cap windows of a placement. */
@RunWith(tools.ServerRunner.class)
public class FrequencyCapperTest {
  @Before
  public void setUp() throws Exception {
    // Runs the device preparation on the Robolectric application before each test.
    tools.Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void capsOnlyWithinTheWindowAfterTheLastShow() {
    FrequencyCapper c = FrequencyCapper.getInstance();
    long now = System.currentTimeMillis();
    // Both windows count from the same last show, 1,000 ms before now.
    c.firstWindowTimes.put("p1", now - 1000);
    c.secondWindowTimes.put("p1", now - 1000);
    assertTrue(c.isWithinFirstWindow(new ShowCapItem("p1", 60_000, 0)));
    // A 500 ms window ended 500 ms ago, so p1 is no longer capped, while the 60,000 ms window
    // above still covers it.
    assertFalse(c.isWithinFirstWindow(new ShowCapItem("p1", 500, 0)));
    assertTrue(c.isWithinSecondWindow(new ShowCapItem("p1", 0, 60_000)));
    // The second window reads only the third argument; the 60,000 in the second argument does not
    // keep p1 capped.
    assertFalse(c.isWithinSecondWindow(new ShowCapItem("p1", 60_000, 500)));
    // a window of 0 is no cap, and a placement never shown is not capped
    assertFalse(c.isWithinFirstWindow(new ShowCapItem("p1", 0, 60_000)));
    assertFalse(c.isWithinSecondWindow(new ShowCapItem("p1", 60_000, 0)));
    assertFalse(c.isWithinFirstWindow(new ShowCapItem("never", 60_000, 60_000)));
  }
}
