/*
 * Collects string constants used across the app as key names and fixed values: page and data keys,
 * tab labels, filter values and digit strings. Several constants share the same text, such as
 * LABEL_ONE and FLAG_ONE both "1", and VALUE_20_A and VALUE_20_B both "20", so a value alone
 * cannot tell which constant produced it and code must pick the constant by meaning. Every field
 * is a public static final String, so these are compile-time constants that can be used as switch
 * case labels.
 */
package com.quadefen.multipro.image;

public class IntentKeys {

    public static final String DB_NAME = "dbName";
    public static final String MER_NO = "merNo";

    public static final String ORDER_STATUS_KEY = "orderStatus";

    public static final String USER_ID = "userId";

    /**
     * The LABEL_ values "1" to "4" are the same strings as FLAG_ONE to FLAG_FOUR, so equals or a
     * switch on one set also matches the other.
     */
    public static final String LABEL_ONE = "1";

    public static final String LABEL_TWO = "2";

    public static final String LABEL_THREE = "3";

    public static final String LABEL_FOUR = "4";

    /**
     * FLAG_ONE to FLAG_NINE run "1" to "9"; as strings they compare by text, so they must be
     * parsed before use as numbers or indexes.
     */
    public static final String FLAG_ONE = "1";

    public static final String START_DELIVERY_PRICE = "startDeliveryPrice";

    public static final String FLAG_TWO = "2";

    public static final String FLAG_THREE = "3";

    public static final String FLAG_FOUR = "4";

    public static final String FLAG_FIVE = "5";

    public static final String FLAG_SIX = "6";

    public static final String FLAG_SEVEN = "7";

    public static final String FLAG_EIGHT = "8";

    public static final String FLAG_NINE = "9";

    public static final String CATEGORY_INFOS = "categoryInfos";
    public static final String PICK_UP_GOODS_METHOD = "pickUpGoodsMethod";
    public static final String SELECT_POSITION = "selectPosition";

    public static final String SHOP_INFO = "shopInfo";

    public static final String SHOP_ID = "shopId";

    public static final String STORE_ID = "storeId";

    public static final String PRODUCT_ID = "productId";

    public static final String PRODUCT_NUM = "productNum";

    public static final String POINT_GOODS_DETAILS_INFO = "pointGoodsDetailsInfo";

    public static final String SHOP_GOODS_INFO = "shopGoodsInfo";

    public static final String WEB_URL = "webUrl";

    /**
     * A value rather than a key name, unlike most entries here.
     */
    public static final String ANDROID_PLATFORM = "android";

    public static final String CHOICE_TYPE = "choiceType";

    public static final String TYPE_BACK = "typeBack";

    /**
     * Kept as text; the first value is beyond the int range, so turning it into a number needs
     * Long.parseLong, not Integer.parseInt.
     */
    public static final String LONG_ID_FIRST = "416947391917199360";

    public static final String LONG_ID_SECOND = "1604209553";

    public static final String JS_BRIDGE = "JSBridge";

    public static final String QR_CODE_URL = "qrCodeUrl";

    public static final String WX_APPLETS_APP_ID = "YOUR_WX_APP_ID";

    public static final String WX_APPLETS = "wxApplets";

    public static final String COMMON_CONTENT = "commonContent";

    /**
     * LONGITUDE and LATITUDE are only key names; the coordinate values stored under them are
     * decided by callers.
     */
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";


    public static final String MER_ID = "merId";
    public static final String ORDER_ID = "orderId";

    public static final String ADDRESS_STR = "addressStr";
    public static final String CANCEL_TEXT = "cancelText";
    public static final String CONFIRM_TEXT = "confirmText";

    public static final String INVITE_FRIENDS = "inviteFriends";

    public static final String SHIPPING_ADDRESS = "shippingAddress";


    public static final String SPREAD_MONEY = "spreadMoney";

    public static final String BANNER_LIST = "bannerList";

    public static final String INVITATION_ID = "invitationId";

    public static final String TENCENT = "tencent";

    public static final String NATIVE_TYPE = "nativeType";
    public static final String AD_MSG = "adMsg";
    public static final String SHOW_WX_APPLETS = "showWxApplets";

    public static final String EXCHANGE_GOODS = "exchangeGoods";

    public static final String ONLINE_GOODS = "onlineGoods";

    public static final String DATA_URI = "dataUri";

    public static final String OFFICIAL_CUSTOMER_SERVICE = "officialCustomerService";


    public static final String LAST_DAY = "lastDay";
    public static final String LAST_HOUR = "lastHour";
    public static final String POPUP_NUMBER = "popupNumber";


    /**
     * A very general key; reusing it for different data in one container would overwrite the
     * earlier entry.
     */
    public static final String TYPE = "type";

    public static final String ORDER_NO = "orderNo";

    public static final String CANCEL_CHIT = "cancelChit";

    public static final String COUPON = "coupon";

    public static final String ZJJL = "zjjl";

    public static final String ZJ = "zj";

    /**
     * LOW_PRICE and HIGH_PRICE are separate keys, so each bound is stored and read on its own.
     */
    public static final String LOW_PRICE = "lowPrice";
    public static final String HIGH_PRICE = "highPrice";
    public static final String FILTERING_TYPE = "filteringType";
    public static final String WHERE_FORM = "whereForm";

    public static final String SHOP_NAME = "shopName";

    public static final String SIGN_PAGE = "signPage";

    public static final String EMPOWER = "empower";

    public static final String CHECK_UPDATES = "checkUpdates";

    public static final String MY_WALLET = "myWallet";

    public static final String VIP_UPGRADE = "vipUpgrade";

    public static final String HELP_CENTER = "helpCenter";

    public static final String BUSINESS_COLLEGE = "businessCollege";

    public static final String GOODS_TYPE = "goodsType";

    /**
     * Digit strings, not numbers; parse before doing arithmetic or comparing sizes.
     */
    public static final String VALUE_100 = "100";

    public static final String VALUE_50 = "50";

    public static final String GOODS_MARKET = "goodsMarket";

    public static final String JOY_MARKET = "joyMarket";

    public static final String SHOP_ORDER_CREATE_INFO = "shopOrderCreateInfo";

    public static final String ID = "id";
    public static final String CATEGORY_ID = "categoryId";
    public static final String END_TIME = "endTime";
    public static final String PRODUCT_TYPE = "productType";
    public static final String BUY_BUTTON_NAME = "buyButtonName";
    public static final String PAY_AMOUNT = "payAmount";
    public static final String ORDER_TYPE = "orderType";
    public static final String COMMON_TITLE = "commonTitle";

    /**
     * Two names for the same "20", interchangeable under equals.
     */
    public static final String VALUE_20_A = "20";
    public static final String VALUE_20_B = "20";

    /**
     * Chinese display text, so matching against these needs exactly the same characters.
     */
    public static final String TAB_ALL = "全部";
    public static final String TAB_MERCHANT_RECOMMEND = "商家推荐";

    /**
     * Filter values "0" to "4" in order; as strings, "4" sorts after "10", so compare them by
     * parsed value when order matters.
     */
    public static final String FILTERING_PROPERTY_ZERO = "0";
    public static final String FILTERING_PROPERTY_ONE = "1";
    public static final String FILTERING_PROPERTY_TWO = "2";
    public static final String FILTERING_PROPERTY_THREE = "3";
    public static final String FILTERING_PROPERTY_FOUR = "4";
}
