package com.quadefen.multipro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** The settings screens show the account phone with its middle four digits hidden. */
@RunWith(ServerRunner.class)
public class DeviceUtils2Test {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void phoneIsMasked() {
    assertEquals("138****0000", DeviceUtils2.maskPhoneNumber("13800000000"));
    assertEquals("1380000", DeviceUtils2.maskPhoneNumber("1380000"));
  }
}
