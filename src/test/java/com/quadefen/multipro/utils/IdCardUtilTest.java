package com.quadefen.multipro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An 18-digit ID number: birth date at positions 6-13, sequence code at 14-16. */
public class IdCardUtilTest {
  @Test
  public void sequenceCodeFollowsTheBirthDate() {
    assertEquals(Short.valueOf((short) 123), IdCardUtil.getSequenceCode("110101199003071234"));
  }
}
