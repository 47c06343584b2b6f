/*
 * Wraps the shopping-cart endpoints: listing, ticking items, adding, deleting and changing
 * quantities. Each method fills a fresh string map and passes it with the callback to
 * HttpManager.request under the same first two names. It also passes a TypeToken naming the
 * expected JsonInfo payload. The list, add and quantity calls read the current shop id from
 * CommonPrefs under the key shop_id, so their storeId depends on whatever value is saved there.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.cart.entity.CartIData;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CartApi {

    public static void getCartList(ResponseCallback callback) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> paramMap = new HashMap<>();
        // A null stored id is replaced by an empty string, so storeId is always present in the
        // list request.
        paramMap.put("storeId", shopId != null ? shopId : "");
        HttpManager.request("community", "shopcart", "list", paramMap, callback,
                new TypeToken<JsonInfo<CartIData>>(){}.getType());
    }

    public static void updateCartCheck(String shopCartIds,int status, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        // shopCartIds is passed through as one string, so any joining of several ids is up to the
        // caller.
        paramMap.put("shopCartIds", shopCartIds);
        paramMap.put("status", status+"");
        HttpManager.request("community", "shopcart", "updateIsCheck", paramMap, callback,
                new TypeToken<JsonInfo<Object>>(){}.getType());
    }

    public static void addToCart(String productId, int productLimitNumber, String activityId, ResponseCallback callback) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> paramMap = new HashMap<>();
        // Here the stored id goes in as read, with no empty-string substitute as in getCartList.
        paramMap.put("storeId", shopId);
        paramMap.put("productId", productId);
        paramMap.put("productLimitNumber", productLimitNumber+"");
        // activityId is sent only when it is neither null nor empty; TextUtils.isEmpty treats both
        // cases the same.
        if(!TextUtils.isEmpty(activityId))
            paramMap.put("activityId", activityId);
        HttpManager.request("community", "shopcart", "addShopCart", paramMap, callback,
                new TypeToken<JsonInfo<Integer>>(){}.getType());
    }

    public static void deleteCart(String shopCartIds, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("shopCartIds",shopCartIds);
        HttpManager.request("community", "shopcart", "delete", paramMap, callback,
                new TypeToken<JsonInfo<Object>>(){}.getType());
    }

    public static void updateCartNumber(String shopCartId, final String productId, String activityId, int status, int productLimitNumber, ResponseCallback callback) {
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", shopId);
        paramMap.put("shopCartId", shopCartId);
        paramMap.put("status", status+"");
        paramMap.put("productLimitNumber", productLimitNumber+"");
        paramMap.put("productId",productId);
        if(!TextUtils.isEmpty(activityId))
            paramMap.put("activityId", activityId);
        // As in addToCart, the reply is parsed as JsonInfo of an Integer.
        HttpManager.request("community", "shopcart", "updateNumber", paramMap, callback,
                new TypeToken<JsonInfo<Integer>>(){}.getType());
    }
}
