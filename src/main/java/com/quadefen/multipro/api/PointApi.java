/*
 * Builds form parameter maps for the points-mall endpoints under sysAppIntegral and passes each
 * one, with the expected JsonInfo payload type and the caller's callback, to
 * HttpManager.requestSimple along with two path names. Most methods read the chosen merchant and
 * store from CommonPrefs ("merId", "shop_id"), so results are scoped to the selected circle when
 * one is stored. Each method builds a new map on every call and keeps no state between calls.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.data.entity.PointGoodListInfo;
import com.quadefen.multipro.jifen.entity.JifenResult;
import com.quadefen.multipro.point.entity.PointDetail;
import com.quadefen.multipro.point.entity.PointGoodItem;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 积分相关API
 */
public class PointApi {

    /**
     * 加载积分商品列表
     * @param shape
     * @param priceLow
     * @param priceHigh
     * @param keyword
     * @param page
     * @param sort
     * @param sortType
     * @param categoryId
     * @param callBack
     */
    public static void loadProductList(int shape, int priceLow, int priceHigh, String keyword, int page, int sort, int sortType, int categoryId, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // Numbers are turned into strings with + "" because the form map holds only strings; the
        // page size is fixed at 20.
        map.put("page", page + "");
        map.put("limit", "20");
        map.put("sort", sort + "");
        map.put("sortMode", sortType + "");
        map.put("sysProductCategoryId", categoryId + "");
        map.put("productName", (keyword == null ? "" : keyword));
        // Zero means no filter for price and shape: priceLow 0 with priceHigh 50 sends only
        // priceMax=50, and a real lower bound of 0 cannot be sent.
        if (priceLow != 0) {
            map.put("priceMin", priceLow + "");
        }
        if (priceHigh != 0) {
            map.put("priceMax", priceHigh + "");
        }
        if (shape != 0) {
            map.put("shape", shape + "");
        }
        // Merchant and store go out together only when a merchant is stored; with an empty merId
        // the list is not scoped to any store.
        String merId = CommonPrefs.getInstance().getString("merId");
        if (!TextUtils.isEmpty(merId)) {
            map.put("merId", merId);
            map.put("storeId", CommonPrefs.getInstance().getString("shop_id"));
        }

        // The anonymous TypeToken subclass keeps the full generic type
        // JsonInfo<ArrayList<PointGoodItem>> at runtime, so the response can be parsed into that
        // shape.
        HttpManager.requestSimple("sysAppIntegral", "productAll", map, callBack, new TypeToken<JsonInfo<ArrayList<PointGoodItem>>>() {}.getType());
    }

    /**
     * 通知后台下单成功
     * @param orderNo
     * @param callBack
     */
    public static void notifyPointOrderSuccess(String orderNo, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // orderNo is put as given, with no check for null or empty.
        map.put("orderNo", orderNo);
        HttpManager.requestSimple("sysAppIntegral", "submitOrderSuccess", map, callBack, new TypeToken<JsonInfo<JifenResult>>() {}.getType());
    }

    /**
     * 获取积分商城商品详情
     */
    public static void getPointProductDetail(final String productId, String shopIdOfCircle, final ResponseCallback callBack) {
        // A non-empty shop id from the caller wins; otherwise the stored "shop_id" is used, so the
        // detail can be fetched for a circle other than the selected one.
        String shopId = TextUtils.isEmpty(shopIdOfCircle)?CommonPrefs.getInstance().getString("shop_id"):shopIdOfCircle;
        final Map<String, String> map = new HashMap<>();
        //productId, storeId
        map.put("productId", productId);
        map.put("storeId", shopId);

        HttpManager.requestSimple("sysAppIntegral", "productDetailV2", map, callBack, new TypeToken<JsonInfo<PointDetail>>() {}.getType());
    }

    /**
     * 提交积分订单
     */
    public static void submitPointOrder(String invitationId, String circleShopId, String productId,
                                        int productNum, int productIntegralPrice, int deliveryType,
                                        String userName, String phone, String address, double longitude, double latitude,
                                        String orderMemo, final ResponseCallback callBack) {
        //图圈id
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("storeId", shopId);
        map.put("productId", productId);
        map.put("productNum", productNum + "");
        map.put("productIntegralPrice", productIntegralPrice + "");
        map.put("deliveryType", deliveryType + "");
        map.put("orderMemo", orderMemo);

        // Delivery (2) sends the coordinates of the delivery address; any other value, e.g. 1 for
        // pickup, sends the pickup shop id instead.
        if (deliveryType == 2) {//1自提 2配送
            map.put("longitude", longitude + "");
            map.put("latitude", latitude + "");
        } else {
            map.put("shopId", circleShopId);
        }
        map.put("name", userName);
        map.put("phone", phone);
        map.put("address", address);

        map.put("deviceType", "2");
        map.put("version", "5.9.3");

        // invitationId is optional and left out when it is null or empty.
        if (!TextUtils.isEmpty(invitationId)) {
            map.put("invitationId", invitationId);
        }

        HttpManager.requestSimple("sysAppIntegral", "submitOrder", map, callBack, new TypeToken<JsonInfo<String>>() {}.getType());
    }

    /**
     * 搜索积分商城商品
     */
    public static void searchPointProducts(String keyword, String merId, String storeId, int page, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("productName", keyword == null ? "" : keyword);
        map.put("page", page + "");
        map.put("limit", "20");
        // storeId depends on merId: both are sent only when merId is non-empty, so merId "" with
        // storeId "7" sends neither.
        if (!TextUtils.isEmpty(merId)) {
            map.put("merId", merId);
            map.put("storeId", storeId);
        }
        HttpManager.requestSimple("sysAppIntegral", "searchProduct", map, callBack, new TypeToken<JsonInfo<ArrayList<PointGoodItem>>>() {}.getType());
    }

    /**
     * 加载积分商品列表
     * @param shape
     * @param priceMin
     * @param priceMax
     * @param keyword
     * @param page
     * @param sort
     * @param sortMode
     * @param categoryId
     * @param callBack
     */
    public static void loadProductListV2(int shape, int priceMin, int priceMax, String keyword, int page, int sort, int sortMode, int categoryId, final ResponseCallback callBack) {
        // Sends the same parameters as loadProductList, but to productAllV2, and parses a
        // PointGoodListInfo wrapper instead of a bare list.
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        map.put("sort", sort + "");
        map.put("sortMode", sortMode + "");
        map.put("sysProductCategoryId", categoryId + "");
        map.put("productName", (keyword == null ? "" : keyword));
        if (priceMin != 0) {
            map.put("priceMin", priceMin + "");
        }
        if (priceMax != 0) {
            map.put("priceMax", priceMax + "");
        }
        if (shape != 0) {
            map.put("shape", shape + "");
        }
        String merId = CommonPrefs.getInstance().getString("merId");
        if (!TextUtils.isEmpty(merId)) {
            map.put("merId", merId);
            map.put("storeId", CommonPrefs.getInstance().getString("shop_id"));
        }

        HttpManager.requestSimple("sysAppIntegral", "productAllV2", map, callBack, new TypeToken<JsonInfo<PointGoodListInfo>>() {}.getType());
    }
}
