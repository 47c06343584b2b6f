/*
 * Builds form parameter maps for home page, merchant, product, store and app setup calls. Each map
 * goes, with a Gson TypeToken describing the expected JsonInfo payload, to HttpManager.request for
 * three-level paths or HttpManager.requestSimple for two-level ones. Every method is static and
 * returns nothing; results arrive asynchronously through the ResponseCallback. The state read from
 * outside the arguments is device data from DeviceUtils and DeviceUtils2, and CommonPrefs, where
 * "location_point" holds a "longitude,latitude" string and "shop_id" holds the current store id.
 * Most lists page by page number with a fixed limit of 20, while the evaluation and message lists
 * page by a timestamp cursor.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.base.model.ItemDetail;
import com.quadefen.multipro.base.model.ItemTag;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.common.entity.Verson;
import com.quadefen.multipro.data.entity.DesktopLogoInfo;
import com.quadefen.multipro.database.StoreBean;
import com.quadefen.multipro.home.entity.DaoliuBean;
import com.quadefen.multipro.home.entity.HomeData;
import com.quadefen.multipro.home.entity.HomeInit;
import com.quadefen.multipro.home.entity.HomeMoney;
import com.quadefen.multipro.home.entity.HomeShouyiList;
import com.quadefen.multipro.home.entity.HomeStoreData;
import com.quadefen.multipro.home.entity.HomeStoreType;
import com.quadefen.multipro.home.entity.IndexProductInfoDTO;
import com.quadefen.multipro.home.entity.IndexProductNavDTO;
import com.quadefen.multipro.home.entity.IndexSaleNavDTO;
import com.quadefen.multipro.home.entity.StoreNearbyBean;
import com.quadefen.multipro.home.entity.SysRegionEntity;
import com.quadefen.multipro.main.entity.HomeAllData;
import com.quadefen.multipro.main.entity.UserHomeData;
import com.quadefen.multipro.mine.entity.HomeMsgData;
import com.quadefen.multipro.mine.entity.MessageType;
import com.quadefen.multipro.mine.entity.MineRecent;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.store.entity.EvaluateData;
import com.quadefen.multipro.store.entity.StoreInfoBean;
import com.quadefen.multipro.store.entity.StorelistBean;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户端首页接口
 */
public class HomeApi {
    /**
     * 获取更多附近商家
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param callback  接口请求回调
     */
    public static void getMerchantsNearby(double longitude, double latitude, ResponseCallback callback) {
        // The HashMap capacities used throughout this class are only sizing hints, so a capacity
        // that differs from the number of puts affects allocation and nothing else.
        Map<String, String> params = new HashMap<>(2);
        // Concatenation uses Double.toString, so 116.4 becomes "116.4", but magnitudes below 0.001
        // switch to exponent form, e.g. 0.0001 becomes "1.0E-4".
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);

        // The anonymous TypeToken subclass keeps the full generic type JsonInfo<HomeData> at
        // runtime, where type arguments would otherwise be erased; HttpManager hands it to Gson to
        // parse the reply.
        Type type = new TypeToken<JsonInfo<HomeData>>() {
        }.getType();
        // Three-level path of address category "community" plus two function segments; the reply
        // type is the same HomeData that getHomeData parses.
        HttpManager.request("community", "sysApp", "moreMerchant", params, callback, type);
    }

    /**
     * 猜你喜欢商品
     *
     * @param page     第几页
     * @param callback 接口请求回调
     */
    public static void getGuessProducts(int page, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(4);
        params.put("page", "" + page);
        // The page size is fixed at 20, so callers move through results by changing page alone.
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<ArrayList<IndexProductInfoDTO>>>() {
        }.getType();
        HttpManager.request("community", "index", "guessProductList", params, callback, type);
    }

    /**
     * 根据大分类获取商家列表
     *
     * @param id 商家分类
     */
    public static void getMerchantsByType(int page, String id, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(5);
        params.put("page", "" + page);
        params.put("limit", "20");
        // The category id goes out under the key "dictValue".
        params.put("dictValue", id);

        Type type = new TypeToken<JsonInfo<ArrayList<StoreBean>>>() {
        }.getType();
        HttpManager.request("community", "sysApp", "getMerchantByType", params, callback, type);
    }

    /**
     * 商家搜索
     *
     * @param page       第几页
     * @param location   经纬度，格式：经度,纬度
     * @param searchName 商家名称
     * @param callback   接口请求回调
     */
    public static void searchMerchants(int page, String location, String searchName, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(4);
        params.put("page", "" + page);
        // Coordinates are optional: an empty or null location sends none. A non-empty one is
        // expected as "longitude,latitude", e.g. "116.4,39.9" gives longitude "116.4" and latitude
        // "39.9"; parts after the second are ignored.
        if (!TextUtils.isEmpty(location)) {
            String[] locations = location.split(",");
            params.put("longitude", locations[0]);
            params.put("latitude", locations[1]);
        }
        // merName is always put, even when searchName is empty, so the server receives the key in
        // every search.
        params.put("merName", searchName);
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<ArrayList<StoreNearbyBean>>>() {
        }.getType();
        HttpManager.request("community", "sysApp", "searchMerchant", params, callback, type);
    }

    /**
     * 获取当前店铺的评价列表
     *
     * @param evaluateTime  评论时间
     * @param evaluateStore 评论等级
     * @param callback      接口请求回调
     */
    public static void getStoreEvaluations(long evaluateTime, int evaluateStore, ResponseCallback callback) {
        // The store is not an argument but the saved "shop_id" preference, so the current store
        // must be stored before this call.
        String storeId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> params = new HashMap<>(4);
        // Paging is by cursor: the caller passes the evaluateTime of the last loaded evaluation
        // and up to 20 more are asked for; evaluateStore is passed through unchanged as decimal
        // text.
        params.put("evaluateTime", "" + evaluateTime);
        params.put("limit", "20");
        params.put("evaluateStore", "" + evaluateStore);
        params.put("storeId", storeId);

        Type type = new TypeToken<JsonInfo<EvaluateData>>() {
        }.getType();
        HttpManager.request("home", "page", "listEvaluationByStore", params, callback, type);
    }

    /**
     * 获取信息板的留言信息列表
     *
     * @param pTime    留言创建时间，分页用
     * @param callback 接口请求回调
     */
    public static void getHomeMessages(long pTime, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        // createTime is the paging cursor, as in getStoreEvaluations, so no page number is sent.
        params.put("createTime", "" + pTime);
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<HomeMsgData>>() {
        }.getType();
        // Two-level path through requestSimple, with no address category segment.
        HttpManager.requestSimple("sysPersonalCenter", "sysPublishLeaveMessageInfo", params, callback, type);
    }

    /**
     * 获取默认经纬度
     *
     * @param callback 接口请求回调
     */
    public static void getDefaultLocation(ResponseCallback callback) {
        // No parameters are needed; an empty map is still sent as a form request.
        Map<String, String> params = new HashMap<>(0);

        Type type = new TypeToken<JsonInfo<SysRegionEntity>>() {
        }.getType();
        HttpManager.request("home", "page", "defaultLocation", params, callback, type);
    }

    /**
     * 获取全部的商品列表
     *
     * @param merchantId    商家id，为空时按经纬度查询
     * @param longitude     经度
     * @param latitude      纬度
     * @param page          第几页
     * @param sort          排序类型
     * @param sortMode      升序降序排序方式，仅 sort 为 2 时传
     * @param callback      接口请求回调
     */
    public static void getAllProductsIndex(String merchantId, double longitude, double latitude,
                                           int page, int sort, int sortMode, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(7);
        // Location and store are exclusive. An empty or null merchantId sends the coordinates;
        // otherwise only storeId is sent and the longitude and latitude arguments are ignored.
        if (TextUtils.isEmpty(merchantId)) {
            params.put("longitude", "" + longitude);
            params.put("latitude", "" + latitude);
        } else {
            params.put("storeId", merchantId);
        }
        params.put("page", "" + page);
        params.put("limit", "20");
        params.put("sort", "" + sort);
        // sortMode is added only when sort is 2. E.g. sort 2 with sortMode 1 sends both keys,
        // while sort 1 sends sort alone and drops sortMode.
        if (sort == 2) {
            params.put("sortMode", "" + sortMode);
        }

        Type type = new TypeToken<JsonInfo<HomeAllData>>() {
        }.getType();
        // The reply is a single HomeAllData object rather than a list.
        HttpManager.request("community", "productinfo", "productAllIndex", params, callback, type);
    }

    /**
     * 商家详情全部商品列表
     *
     * @param merchantId       商家id
     * @param page             第几页
     * @param sort             排序类型
     * @param sortMode         升序降序排序方式
     * @param productCategory  商品分类ID
     * @param callback  接口请求回调
     */
    public static void getProductsByStore(String merchantId, int page, int sort,
                                          int sortMode, int productCategory, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(6);
        // Unlike getAllProductsIndex, storeId, sortMode and the category id are all sent whatever
        // the sort value, so there is no coordinate fallback here.
        params.put("storeId", merchantId);
        params.put("page", "" + page);
        params.put("limit", "20");
        params.put("sort", "" + sort);
        params.put("sortMode", "" + sortMode);
        params.put("sysProductCategoryId", "" + productCategory);

        Type type = new TypeToken<JsonInfo<ArrayList<GoodItem>>>() {
        }.getType();
        HttpManager.request("community", "productinfo", "productAll", params, callback, type);
    }

    /**
     * 商家收藏/取消收藏
     * @param merId         商家id
     * @param isCollect     收藏状态
     * @param callback  接口请求回调
     */
    public static void changeMerchantCollect(String merId, int isCollect, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("merId", merId);
        // isCollect is sent as the number given. The reply carries a StoreBean.
        params.put("isCollect", "" + isCollect);

        Type type = new TypeToken<JsonInfo<StoreBean>>() {
        }.getType();
        HttpManager.request("community", "sysApp", "changeMerchantCollect", params, callback, type);
    }

    /**
     * 商品搜索结果接口
     * @param productNavId  商品导航id
     * @param page          第几页
     * @param productName   搜索的关键字
     * @param callback  接口请求回调
     */
    public static void getIndexProductList(String productNavId, int page, String productName, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(4);
        params.put("productNavId", productNavId);
        params.put("page", "" + page);
        params.put("limit", "20");
        // productNavId and productName are put as given, with no empty check.
        params.put("productName", productName);

        Type type = new TypeToken<JsonInfo<ArrayList<IndexProductInfoDTO>>>() {
        }.getType();
        HttpManager.request("community", "index", "indexProductList", params, callback, type);
    }

    /**
     * App初始化接口
     * @param token         登录token，为空时不传
     * @param adId          广告ID
     * @param type          平台类型
     * @param callback      接口请求回调
     */
    public static void initApp(String token, long adId, int type, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(9);
        // An empty or null token leaves the key out rather than sending an empty value.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("adId", "" + adId);
        params.put("type", "" + type);
        // code and appType are both fixed to "android"; mobileType, appVersion and
        // customizedVersion come from the DeviceUtils singleton on every call.
        params.put("code", "android");
        params.put("mobileType", DeviceUtils.getInstance().getMobileType());
        params.put("appType", "android");
        params.put("appVersion", DeviceUtils.getInstance().getAppVersion());
        params.put("customizedVersion", DeviceUtils.getInstance().getCustomizedVersion());
        params.put("version", "1");
        // The local is named typeInfo because the int parameter already holds the name type.
        Type typeInfo = new TypeToken<JsonInfo<HomeInit>>() {
        }.getType();
        HttpManager.request("community", "sysApp", "intoInit", params, callback, typeInfo);
    }

    /**
     * 修改商家排序
     * @param merIds      商家Ids，多个商家逗号分隔
     * @param callback      接口请求回调
     */
    public static void changeMerchantSort(String merIds, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(1);
        // All merchants travel in one comma-separated string, e.g. "12,34", as the doc comment
        // describes. The reply type JsonInfo<Object> means no typed payload is read.
        params.put("merIds", merIds);
        Type typeInfo = new TypeToken<JsonInfo<Object>>(){}.getType();
        HttpManager.request("community", "sysApp", "changeMerchantSort", params, callback, typeInfo);
    }

    /**
     * 用户端首页接口数据
     * @param location      经纬度，格式：经度,纬度
     * @param createTime    应用创建时间，为空时不传
     * @param updateTime    应用更新时间，为空时不传
     * @param path          应用路径，为空时不传
     * @param callback      接口请求回调
     */
    public static void getHomeData(String location, String createTime, String updateTime,
                                   String path, ResponseCallback callback){
        Map<String, String> params = new HashMap<>(3);
        // appVersion is always sent, here from DeviceUtils2. Every other key is added only when
        // its argument is non-empty, so the map can hold between one and six entries.
        params.put("appVersion", DeviceUtils2.getAppVersionName());
        // Same "longitude,latitude" split as searchMerchants.
        if (!TextUtils.isEmpty(location)) {
            String[] locations = location.split(",");
            params.put("longitude", locations[0]);
            params.put("latitude", locations[1]);
        }
        if (!TextUtils.isEmpty(createTime)) {
            params.put("appCreateTime", createTime);
        }
        if (!TextUtils.isEmpty(updateTime)) {
            params.put("appUpdateTime", updateTime);
        }
        if (!TextUtils.isEmpty(path)) {
            params.put("appPath", path);
        }

        Type type = new TypeToken<JsonInfo<HomeData>>() {
        }.getType();
        HttpManager.request("community", "sysApp", "home", params, callback, type);
    }

    /**
     * 获取店铺列表，使用本地保存的经纬度
     * @param page          第几页
     * @param callback      接口请求回调
     */
    public static void getStoreList(int page, ResponseCallback callback){
        Map<String, String> params = new HashMap<>(3);
        params.put("page", "" + page);
        params.put("limit", "20");
        // Reads the saved "location_point" with a null default, so when nothing is stored the list
        // is requested without coordinates.
        String locations = CommonPrefs.getInstance().getString("location_point", null);
        if (!TextUtils.isEmpty(locations)) {
            String[] location = locations.split(",");
            params.put("longitude", location[0]);
            params.put("latitude", location[1]);
        }

        Type type = new TypeToken<JsonInfo<ArrayList<StorelistBean>>>() {
        }.getType();
        // The reply is parsed as a list of StorelistBean.
        HttpManager.request("home", "page", "listStores", params, callback, type);
    }

    /**
     * 更多周边商家分页列表
     * @param page          第几页
     * @param location      经纬度，格式：经度,纬度
     * @param callback      接口请求回调
     */
    public static void getMoreNearbyStores(int page, String location, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        params.put("page", "" + page);
        // Same optional "longitude,latitude" handling as searchMerchants.
        if (!TextUtils.isEmpty(location)) {
            String[] locations = location.split(",");
            params.put("longitude", locations[0]);
            params.put("latitude", locations[1]);
        }
        params.put("limit", "20");

        // Shares the StoreNearbyBean element type with searchMerchants, so the same list adapter
        // data shape comes back from both.
        Type type = new TypeToken<JsonInfo<ArrayList<StoreNearbyBean>>>() {}.getType();
        HttpManager.request("community", "sysApp", "moreNearbyStore", params, callback, type);
    }

    /**
     * 获取桌面LOGO
     * @param callback      接口请求回调
     */
    public static void getDesktopLogos(ResponseCallback callback){
        Map<String, String> map = new HashMap<>(1);
        //设备类型
        map.put("deviceType","1");
        // The reply is a List of DesktopLogoInfo rather than the ArrayList used by the other list
        // calls; Gson fills either kind of list.
        Type type = new TypeToken<JsonInfo<List<DesktopLogoInfo>>>(){}.getType();
        HttpManager.request("community", "sysdesktop", "listForHome", map, callback, type);
    }

    /**
     * 用户端首页
     * @param merchantId    商家ID，为空时使用本地保存的经纬度
     * @param callback      接口请求回调
     */
    public static void getUserHomePage(String merchantId, ResponseCallback callback){
        Map<String, String> params = new HashMap<>(2);
        // Precedence: a non-empty merchantId wins. Otherwise the stored "location_point" is used,
        // and if that is also empty the request goes out with no parameters.
        if (!TextUtils.isEmpty(merchantId)) {
            params.put("storeId", merchantId);
        } else {
            String currentLocation = CommonPrefs.getInstance().getString("location_point", null);
            if (!TextUtils.isEmpty(currentLocation)) {
                // Same split as elsewhere, e.g. "116.4,39.9" puts longitude "116.4" and latitude
                // "39.9".
                String[] cl = currentLocation.split(",");
                params.put("longitude", cl[0]);
                params.put("latitude", cl[1]);
            }
        }

        Type type = new TypeToken<JsonInfo<UserHomeData>>() {
        }.getType();
        HttpManager.request("home", "page", "getHomePageForApp", params, callback, type);
    }

    /**
     * 根据编号获取商家ID
     * @param no        编号
     * @param callback  接口请求回调
     */
    public static void getMerchantIdByNo(String no, ResponseCallback callback){
        Map<String, String> map = new HashMap<>(1);
        // The number is sent under the key "no", and the reply is read as HomeStoreData.
        map.put("no", no);
        Type type = new TypeToken<JsonInfo<HomeStoreData>>(){}.getType();
        HttpManager.request("community", "sysApp", "getMerIdByNo", map, callback, type);
    }

    /**
     * 刷新分流列表
     * @param callback      接口请求回调
     */
    public static void refreshDiverts(ResponseCallback callback){
        Map<String, String> params = new HashMap<>(0);
        Type type = new TypeToken<JsonInfo<ArrayList<DaoliuBean>>>() {}.getType();
        // Two-level path with an empty map; the reply is a list of DaoliuBean.
        HttpManager.requestSimple("divert", "divertRefresh", params, callback, type);
    }

    /**
     * 获取最近下单商家列表
     * @param page      第几页
     * @param callback  接口请求回调
     */
    public static void getRecentOrders(int page, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        // Page-number paging with the usual limit of 20, through the two-level personal-center
        // path.
        params.put("page", "" + page);
        params.put("limit", "20");

        Type type = new TypeToken<JsonInfo<ArrayList<MineRecent>>>() {
        }.getType();
        HttpManager.requestSimple("sysPersonalCenter", "recentOrderList", params, callback, type);
    }

    /**
     * 获取商家钱包余额
     * @param merchantIds   商家Id，多个逗号分割
     * @param callback 接口请求回调
     */
    public static void getWalletBalance(String merchantIds, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(1);
        // The ids go out as one comma-separated string under "merIds"; the reply is a list of
        // HomeMoney, one entry per merchant returned by the server.
        params.put("merIds", merchantIds);
        Type typeInfo = new TypeToken<JsonInfo<ArrayList<HomeMoney>>>() {
        }.getType();
        HttpManager.request("community", "sysApp", "getWalletBalance", params, callback, typeInfo);
    }

    /**
     * 获取广告应用ID
     * @param callback      接口请求回调
     */
    public static void getAdvertisementAppId(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(0);
        // A fixed code "android" is put despite the map being created with capacity 0; the reply
        // is an ItemDetail.
        params.put("code", "android");
        Type type = new TypeToken<JsonInfo<ItemDetail>>(){}.getType();
        HttpManager.request("community", "sysAppUserInfo", "getAdvertisementAppId", params, callback, type);
    }

    /**
     * 获取收益列表
     * @param page          第几页
     * @param callback      接口请求回调
     */
    public static void getRevenueList(int page, ResponseCallback callback){
        Map<String, String> params = new HashMap<>(2);
        params.put("page", "" + page);
        // This list uses a page size of 25, unlike the 20 used by the other lists in this class.
        params.put("limit", "25");
        Type type = new TypeToken<JsonInfo<ArrayList<HomeShouyiList>>>() {}.getType();
        HttpManager.request("community", "sysApp", "revenueInfoList", params, callback, type);
    }

    /**
     * 获取商品选择的分类
     * @param callback      接口请求回调
     */
    public static void getIndexProductNav(ResponseCallback callback){
        Map<String, String> params = new HashMap<>(0);
        Type type = new TypeToken<JsonInfo<ArrayList<IndexProductNavDTO>>>() {}.getType();
        // No parameters; the reply is a list of IndexProductNavDTO.
        HttpManager.request("community", "index", "indexProductNav", params, callback, type);
    }

    /**
     * 获取商家及其分类
     * @param callback      接口请求回调
     */
    public static void getMerchantAndTypes(ResponseCallback callback){
        Map<String, String> params = new HashMap<>(0);
        Type type = new TypeToken<JsonInfo<ArrayList<HomeStoreType>>>() {}.getType();
        // No parameters; the reply is a list of HomeStoreType.
        HttpManager.request("community", "sysApp", "getMerchantAndTypes", params, callback, type);
    }

    /**
     * 获取新版本信息
     * @param callback      接口请求回调
     */
    public static void getNewVersion(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(0);
        Type type = new TypeToken<JsonInfo<Verson>>() {
        }.getType();
        // No parameters are sent; the reply is parsed as a single Verson.
        HttpManager.request("community", "sysappversion", "getNewVersionForSysApp", params, callback, type);
    }

    /**
     * 获取使用平台
     * @param callback      接口请求回调
     */
    public static void getPlatformByCode(ResponseCallback callback){
        Map<String, String> params = new HashMap<>(1);
        // Same fixed code "android" as getAdvertisementAppId; the reply payload is a plain String.
        params.put("code", "android");
        Type type = new TypeToken<JsonInfo<String>>(){}.getType();
        HttpManager.request("community", "sysAppUserInfo", "getPlatformByCode", params, callback, type);
    }

    /**
     * 获取首页销售导航
     * @param callback      接口请求回调
     */
    public static void getIndexSaleNav(ResponseCallback callback){
        Map<String, String> params = new HashMap<>(0);
        Type type = new TypeToken<JsonInfo<ArrayList<IndexSaleNavDTO>>>() {}.getType();
        HttpManager.request("community", "index", "indexSaleNav", params, callback, type);
    }

    /**
     * 根据当前店铺 storeId 查询店铺信息
     * @param callback      接口请求回调
     */
    public static void getStoreInfo(ResponseCallback callback){
        // Uses the same saved "shop_id" as getStoreEvaluations, so both calls target the same
        // stored store.
        String storeId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> params = new HashMap<>(1);
        params.put("storeId", storeId);
        Type type = new TypeToken<JsonInfo<StoreInfoBean>>() {}.getType();
        HttpManager.request("home", "page", "getStoreInfo", params, callback, type);
    }

    /**
     * 获取微信支付参数
     * @param callback      接口请求回调
     */
    public static void getWxPayParam(ResponseCallback callback){
        // No parameters are put; the capacity of 1 is only a hint. The reply is read as an
        // ItemTag.
        Map<String, String> params = new HashMap<>(1);
        Type type = new TypeToken<JsonInfo<ItemTag>>(){}.getType();
        HttpManager.request("community","sysappversion","getWxPayParam",params,callback,type);
    }

    /**
     * 获取消息中心列表数据
     * @param callback      接口请求回调
     */
    public static void getMessageCenter(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>(0);
        Type type = new TypeToken<JsonInfo<ArrayList<MessageType>>>() {
        }.getType();
        // Two-level personal-center path with no parameters; the reply is a list of MessageType.
        HttpManager.requestSimple("sysPersonalCenter", "sysMessageCenter", params, callback, type);
    }
}
