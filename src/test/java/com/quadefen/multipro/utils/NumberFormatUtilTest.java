/*
 * Pins the exact strings NumberFormatUtil gives for prices, amounts and counts, and
 * EncryptUtils.encrypt's output, one input for each rounding or threshold case.
 */
package com.quadefen.multipro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** Prices always show two decimals; plain amounts drop trailing zeros; counts above ten thousand show in 万; the phone id is sent as MD5. */
@RunWith(ServerRunner.class)
public class NumberFormatUtilTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void pricesAndAmounts() {
    assertEquals("12.50", NumberFormatUtil.formatPrice(12.5));
    // 0.1 + 0.2 is 0.30000000000000004 as a double; the amount must still read 0.30.
    assertEquals("0.30", NumberFormatUtil.formatAmount(0.1 + 0.2));
    assertEquals("3", NumberFormatUtil.formatPlainH(3.0));
    assertEquals("19.9", NumberFormatUtil.formatPlainH(19.90));
    // 2/3 = 0.666… rounds up to 0.67, so at most two decimals remain.
    assertEquals("0.67", NumberFormatUtil.formatPlainH(2.0 / 3));
  }

  @Test
  public void countsAboveTenThousandShowInWan() {
    assertEquals("1.5万", NumberFormatUtil.formatCount(15000));
    assertEquals("1.5万", NumberFormatUtil.formatCountShort(15000));
    // 9999 is below ten thousand and shows as a plain number.
    assertEquals("9999", NumberFormatUtil.formatCount(9999));
  }

  @Test
  public void encryptIsLowerCaseMd5() {
    assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtils.encrypt("123456"));
  }
}
