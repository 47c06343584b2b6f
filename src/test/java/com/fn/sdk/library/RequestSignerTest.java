/*
 * Checks how RequestSigner signs a request map. It verifies which fields enter the sign string and
 * in what order. It also checks that addSignature adds a 32-character dynamicKey and a 32-digit
 * uppercase hex sign, computed from the other fields with the key's first 16 characters.
 */
package com.fn.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The signature every Fn SDK request carries. */
@RunWith(tools.ServerRunner.class)
public class RequestSignerTest {
  @Before
  public void setUp() throws Exception {
    tools.Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void signsTheSortedFieldsWithTheRequestsOwnKey() {
    Map<String, String> m = new HashMap<>();
    m.put("b", "2");
    m.put("a", "1");
    m.put("B", "3");
    m.put("SIGN", "old");
    m.put("signType", "MD5");
    // SIGN and signType are dropped, and keys sort by character code, so uppercase B comes before
    // a and b.
    assertEquals("B=3&a=1&b=2", RequestSigner.buildSignString(RequestSigner.filterSignFields(m)));

    Map<String, String> signed = RequestSigner.addSignature(m);
    String key = signed.get("dynamicKey");
    assertEquals(32, key.length());
    String sign = signed.remove("sign");
    assertTrue(sign, sign.matches("[0-9A-F]{32}"));
    // Removing sign first leaves exactly the map that was signed, so recomputing over it must give
    // the same value.
    assertEquals(RequestSigner.computeSign(signed, key.substring(0, 16)), sign);
    signed.put("a", "9");
    // Changing a value after signing changes the sign, so the signature covers the field values.
    assertTrue(!sign.equals(RequestSigner.computeSign(signed, key.substring(0, 16))));
  }
}
