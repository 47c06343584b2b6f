/*
 * Reports whether the device supports an identifier service by reading a system property whose key
 * is stored Base64-encoded, and fetches the identifier through a helper object built in the
 * constructor. Both steps turn failures into defaults rather than exceptions.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Base64;
import android.util.Log;

final class l1 implements h1 {
  // vivo
  private static final String b = a("cGVyc2lzdC5zeXMuaWRlbnRpZmllcmlkLnN1cHBvcnRlZA==");
  private static final u0<Boolean> c = new u0<Boolean>() {
    @Override
    protected Boolean a(Object... params) {
      // 1代表支持，0代表不支持
      return "1".equals(l1.b(l1.b, "0"));
    }
  };
  private d.d.a.a a;

  /**
   * Setup failures are swallowed. If constructing the helper throws, field a stays null and
   * b(Context) returns null; the error is only logged.
   */
  l1(Context context) {
    try {
      q1.a(context);
    } catch (Throwable t) {
    }
    try {
      a = new d.d.a.a();
      a.b(context);
    } catch (Throwable t) {
      z0.b("OaidVivo", Log.getStackTraceString(t));
    }
  }


  /**
   * Decodes without line wrapping and builds the String with the platform default charset; any
   * failure yields an empty string.
   */
  public static String a(String str) {
    try {
      byte[] base64byte = Base64.decode(str.getBytes("UTF-8"), Base64.NO_WRAP);
      return new String(base64byte);
    } catch (Exception e) {
      return "";
    }
  }

  static boolean a() {
    return c.b();
  }

  /**
   * Any Throwable from the property lookup falls back to defaultValue, so callers never see an
   * exception.
   */
  private static String b(String key, String defaultValue) {
    try {
      return SystemProperties.get(key, defaultValue);
    } catch (Throwable e) {
      return defaultValue;
    }
  }

  @Override
  public boolean a(Context context) {
    return a();
  }

  @Override
  public h1.a b(Context context) {
    if (a == null) {
      return null;
    }
    return a.a(context);
  }
}
