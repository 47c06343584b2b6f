/*
 * Builds form maps for the shared-mall (sysAppShare) and share-text endpoints and hands each one
 * to HttpManager with the expected JsonInfo payload type. storeId is filled from the stored
 * "shop_id", and lists are also scoped by "merId" when one is stored. getDomain goes through
 * requestOnly with a single path name, getCommunityShareWord through request with three names
 * under community/productinfo, and the rest through requestSimple with two names.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.home.entity.ShareBean;
import com.quadefen.multipro.share.entity.ShareGoodDetail;
import com.quadefen.multipro.shop.entity.OrderSubmitData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 链接相关API
 */
public class ShareApi {

    /**
     * 获取链接的域名
     */
    public static void getDomain(final ResponseCallback callBack) {
        final Map<String, String> map = new HashMap<>();
        // No parameters are needed, so the map is passed empty rather than null.
        HttpManager.requestOnly("domain", map, callBack, new TypeToken<JsonInfo<String>>() {}.getType());
    }
    /**
     * 共享商城：产品分页
     * @param keyword
     * @param page
     * @param sort
     * @param categoryId
     * @param callBack
     */
    public static void listShareProducts(String keyword, int page, int sort, int categoryId, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        map.put("sort", sort + "");
        map.put("sysProductCategoryId", categoryId + "");
        // A null keyword becomes an empty string, so productName is always part of the form.
        map.put("productName", (keyword == null ? "" : keyword));

        //选择了加盟图圈
        String merId = CommonPrefs.getInstance().getString("merId");
        // Without a stored merchant neither merId nor storeId is sent, so the list is not tied to
        // a circle.
        if (!TextUtils.isEmpty(merId)) {
            map.put("merId", merId);
            map.put("storeId", CommonPrefs.getInstance().getString("shop_id"));
        }

        HttpManager.requestSimple("sysAppShare", "productListNew", map, callBack, new TypeToken<JsonInfo<ArrayList<ShareBean>>>() {}.getType());
    }

    /**
     * 共享商城：获取确认提交订单页
     * @param productId
     * @param num
     * @param callBack
     */
    public static void getShareSubmitPage(final String productId, int num, final ResponseCallback callBack) {
        //图圈id
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        //productId, storeId, num
        map.put("productId", productId);
        map.put("num", num + "");
        // storeId is the stored shop and is put even when nothing is stored; there is no caller
        // override here, unlike getShareProductDetail.
        map.put("storeId", shopId);
        HttpManager.requestSimple("sysAppShare", "shareSubmitPage", map, callBack, new TypeToken<JsonInfo<OrderSubmitData>>() {}.getType());
    }

    /**
     * 共享商城：提交订单
     * @param circleShopId
     * @param productId
     * @param num
     * @param deliveryType
     * @param userName
     * @param phone
     * @param address
     * @param longitude
     * @param latitude
     * @param phoneListJson
     * @param orderMemo
     * @param callBack
     */
    public static void submitShareOrder(String circleShopId, String productId, int num, int deliveryType,
                                        String userName, String phone, String address, double longitude, double latitude,
                                        String phoneListJson, String orderMemo, final ResponseCallback callBack) {
        //图圈id
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("storeId", shopId);
        map.put("productId", productId);
        map.put("num", num + "");
        map.put("deliveryType", deliveryType + "");//1自提 2配送
        map.put("orderMemo", orderMemo);

        // Delivery (2) sends the coordinates; any other type sends the pickup shop id instead, so
        // a pickup order carries no location.
        if (deliveryType == 2) {//1自提 2配送
            map.put("longitude", longitude + "");
            map.put("latitude", latitude + "");
        } else {
            map.put("shopId", circleShopId);
        }
        // Receiver fields are named receiverName and receiverPhone here, while the points order
        // uses name and phone for the same values.
        map.put("receiverName", userName);
        map.put("receiverPhone", phone);
        map.put("address", address);

        //分享用户手机号集合的json格式
        if (!TextUtils.isEmpty(phoneListJson)) {
            // The phone list JSON is passed through unchanged under the field name shareUserId,
            // and only when it is non-empty.
            map.put("shareUserId", phoneListJson);
        }

        HttpManager.requestSimple("sysAppShare", "shareSubmitOrder", map, callBack, new TypeToken<JsonInfo<String>>() {}.getType());
    }

    /**
     * 共享商城：获取商品详情
     * @param productId
     * @param shopId
     * @param callBack
     */
    public static void getShareProductDetail(final String productId, String shopId, final ResponseCallback callBack) {
        // A non-empty shopId argument overrides the stored shop; null or "" falls back to
        // "shop_id".
        String shopIdTmp = TextUtils.isEmpty(shopId) ? CommonPrefs.getInstance().getString("shop_id"):shopId;
        final Map<String, String> map = new HashMap<>();
        //productId, storeId
        map.put("productId", productId);
        map.put("storeId", shopIdTmp);

        HttpManager.requestSimple("sysAppShare", "productDetail", map, callBack, new TypeToken<JsonInfo<ShareGoodDetail>>() {}.getType());
    }

    /**
     * 共享商城：搜索商品
     * @param keyword
     * @param merId
     * @param shopId
     * @param page
     * @param callBack
     */
    public static void searchShareProducts(String keyword, String merId, String shopId, int page, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("productName", keyword == null ? "" : keyword);
        map.put("page", page + "");
        map.put("limit", "20");
        // storeId is tied to merId: a shopId given without a merId is dropped.
        if (!TextUtils.isEmpty(merId)) {
            map.put("merId", merId);
            map.put("storeId", shopId);
        }
        HttpManager.requestSimple("sysAppShare", "searchProduct", map, callBack, new TypeToken<JsonInfo<ArrayList<ShareBean>>>() {}.getType());
    }

    /**
     * 获取分享语
     * @param type 1.分享产品2.分享商家
     * @param appName 社交软件名称
     * @param productId 产品id，type=1的时候必须传
     * @param callBack
     */
    public static void getShareWord(String type, String appName, String productId, final ResponseCallback callBack){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        map.put("deviceType", "2");
        map.put("appName", appName);
        map.put("storeId", shopId);
        // productId is always put, even for type 2 (merchant share), where the caller may pass
        // null.
        map.put("productId", productId);
        map.put("type", type);

        HttpManager.requestSimple("sysAppShare", "getShareWord", map, callBack, new TypeToken<JsonInfo<String>>() {}.getType());
    }

    /**
     * 获取分享语
     * @param type 1.分享产品2.分享商家
     * @param appName 社交软件名称
     * @param productId 产品id，type=1的时候必须传
     * @param callBack
     */
    public static void getCommunityShareWord(String type, String appName, String productId, final ResponseCallback callBack){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        final Map<String, String> map = new HashMap<>();
        map.put("deviceType", "2");
        map.put("appName", appName);
        map.put("storeId", shopId);
        map.put("productId", productId);
        map.put("type", type);

        // Sends the same parameters as getShareWord, but to community/productinfo through the
        // three-name request.
        HttpManager.request("community", "productinfo", "getShareWord", map, callBack, new TypeToken<JsonInfo<String>>() {}.getType());
    }
}
