/*
 * Checks DateUtils: the duration format, the relative-time formatter that depends on the wall
 * clock, leap years and month lengths, and parsing.
 */
package com.quadefen.multipro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** Durations, relative times ("n分钟前"/"n小时前"/date), month lengths and parsing. */
@RunWith(ServerRunner.class)
public class DateUtilsTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void durations() {
    assertEquals("00:59", DateUtils.formatDuration(59));
    assertEquals("02:05", DateUtils.formatDuration(125));
    assertEquals("01:02:05", DateUtils.formatDuration(3725));
  }

  @Test
  public void relativeTimes() {
    // Read once, so every expected value below is measured from the same instant.
    long now = System.currentTimeMillis();
    Calendar c = Calendar.getInstance();
    // Minutes since local midnight; a case runs only when its moment is still today, so at 00:04
    // the five-minute case is skipped.
    int minutesToday = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    // The extra second keeps the age above five whole minutes.
    if (minutesToday > 6) assertEquals("5分钟前", DateUtils.formatYearMonthDay(now - 5 * 60_000 - 1000));
    // An age of zero still shows one minute, not zero.
    assertEquals("1分钟前", DateUtils.formatYearMonthDay(now));
    if (minutesToday > 125) assertEquals("2小时前", DateUtils.formatYearMonthDay(now - 125 * 60_000));
    // Three days back is out of the relative range and formats as a plain yyyy-MM-dd date.
    long old = now - 3L * 24 * 3600_000;
    assertEquals(DateUtils.formatMillis(old, "yyyy-MM-dd"), DateUtils.formatYearMonthDay(old));
  }

  @Test
  public void calendarRules() {
    assertTrue(DateUtils.isLeapYear(2000));
    assertFalse(DateUtils.isLeapYear(1900));
    assertEquals(29, DateUtils.getDaysInMonth(true, 2));
    assertEquals(28, DateUtils.getDaysInMonth(false, 2));
    assertEquals(30, DateUtils.getDaysInMonth(false, 4));
    // Text that doesn't parse gives 0 rather than throwing.
    assertEquals(0, DateUtils.parseMillis("not a date", "yyyy-MM-dd"));
    assertEquals("2024年03月05日",
        DateUtils.formatChineseDate(DateUtils.parseMillis("2024-03-05", "yyyy-MM-dd")));
  }
}
