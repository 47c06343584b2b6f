package com.quadefen.multipro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadefen.community";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "community";
  public static final int VERSION_CODE = 237;
  public static final String VERSION_NAME = "5.9.3";
  public static final String API_BASE_URL = "https://api.shop.example/api/";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String WECHAT_APP_ID_ALT = "YOUR_WECHAT_APP_ID_ALT";
  public static final String PARTNER_ID = "YOUR_PARTNER_ID";
}
