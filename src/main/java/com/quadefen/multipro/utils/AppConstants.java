/*
 * Holds shared constants and has no behavior: integer codes and types, plus string keys whose
 * literal values other code uses for lookups. Matching is on the exact value, so changing a value
 * breaks reading anything stored under the old one.
 */
package com.quadefen.multipro.utils;

public class AppConstants {

    public static final int SUCCESS_CODE = 0;
    /**
     * Each value equals the number in its name. CODE_6 and CODE_7 have the same values as TYPE_SIX
     * and TYPE_SEVEN, so they cannot be told apart if both are handled in one switch.
     */
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_11 = 11;

    /**
     * A String rather than an int, so compare it with equals against string ids.
     */
    public static final String INVALID_ID = "-1";

    public static final String SELECT_PICKED_CITY = "select_picked_city";

    public static final String SELECT_CITY_ID = "selectCityId";
    public static final String SELECT_CITY_CODE = "selectCityCode";
    public static final String DEFAULT_LOCATION = "defaultLocation";
    public static final String REGION_NAME = "regionName";
    public static final String REGION_ID = "regionId";
    public static final String PICKED_CITY = "picked_city";
    public static final String CITY_CODE = "cityCode";

    /**
     * The key values do not follow one naming style: some are camelCase and some use underscores.
     * A lookup must use the constant, not a retyped spelling.
     */
    public static final String MER_ID = "merId";
    public static final String MER_IDS_TIME = "mer_ids_time";
    public static final String SHOP_ID = "shop_id";
    public static final String AUTHORIZATION_HEADER = "Authorization";

    /**
     * These two values are upper case, unlike the other keys, and lookups are case-sensitive.
     */
    public static final String LAT = "LAT";
    public static final String LON = "LON";

    public static final String NAME = "name";
    public static final String POI_NAME = "poiName";
    public static final String TYPE = "type";
    public static final String PREF_DIANCAN = "preferences_diancan";
    public static final String DIANCAN_CART = "diancan_cart";
    public static final String ORDER_TYPE = "order_type";
    public static final String PREF_GROUPBY_SHARE = "preferences_groupby_share";//拼团分享数据
    public static final String ENTITY = "entity";
    public static final String PREF_HUANHUO_ALTER = "preferences_huanhuo_alter";
    public static final String LIST_ENTITY = "list_entity";
    public static final String PREF_HUANHUO_ID = "preferences_huanhuo_id";
    public static final String POSITION = "position";
    /**
     * CODE_101 to CODE_103 and the two request codes below are all distinct from one another and
     * from the smaller codes above.
     */
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final String PREF_GOOD_ID = "preferences_good_id";
    public static final String ID = "id";
    public static final String PREF_GOOD_DAOLIU_ID = "preferences_good_daoliu_id";
    public static final String ID_ONE = "id_one";
    public static final String PREF_GOOD_DUIHUAN_ID = "preferences_good_duihuan_id";
    public static final String ID_TWO = "id_two";
    public static final String PREF_GOOD_SHARE_ID = "preferences_good_share_id";
    public static final String LOCATION_POINT = "location_point";

    public static final int REQUEST_CODE_151 = 151;
    public static final int REQUEST_CODE_152 = 152;

    public static final String WX_APP_ID = "wxAppId";
    public static final String WX_APP_PARTNER_ID = "wxAppPartnerId";

    public static final String USER_ID = "user_id";
    public static final String TOKEN = "token";
    public static final String GOODS_CODE = "goodsCode";
    public static final String IS_FIRST = "is_first";
    public static final String IS_SHOW_MONEY = "is_showMoney";
    public static final String PHONE = "phone";
    public static final String OPEN_TYPE = "open_type";
    public static final String WEB_URL = "web_url";//跳转的链接
    /**
     * The stored key is "encry_code", not the constant's name, so anything that reads raw data
     * must use this spelling.
     */
    public static final String ENCRYPT_CODE = "encry_code";//加密数据

    /**
     * TYPE_ONE to TYPE_SEVEN run from 1 to 7 in order.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;

}
