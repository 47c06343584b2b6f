/*
 * Builds requests for the group-buy activity: product list, share-word lookup and creation,
 * product detail, submit page, order submit, order info and the pay-success page. Every method
 * sends its map through HttpManager.request with the same first two names and a Gson TypeToken for
 * the expected JsonInfo payload. Shop ids are passed in by callers rather than read from
 * preferences. Wherever tgId appears it is optional and is sent only when non-empty. getShareWord
 * returns a String, and getGroupbuyShareInfo takes a share word as its only parameter.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.groupbuy.entity.GroupbuyDetail;
import com.quadefen.multipro.groupbuy.entity.GroupbuyResult;
import com.quadefen.multipro.groupbuy.entity.GroupbuyShare;
import com.quadefen.multipro.groupbuy.entity.GroupbuySubmitData;
import com.quadefen.multipro.shop.entity.ShopData;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class GroupbuyApi {

    public static void listGroupbuyProducts(String activityId, final int page, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", page + "");
        paramMap.put("limit", "20");
        // The activity id is required here and is put even when null; the page size is fixed at
        // 20.
        paramMap.put("activityId", activityId);
        HttpManager.request("community", "systgactivity", "listTgProducts", paramMap, callback,
                new TypeToken<JsonInfo<ShopData>>(){}.getType());
    }

    public static void getGroupbuyShareInfo(String shareWord, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("shareWord", shareWord);
        HttpManager.request("community", "systgactivity", "tgInfoByShareWord", paramMap, callback,
                new TypeToken<JsonInfo<GroupbuyShare>>(){}.getType());
    }

    public static void getGroupbuyOrderInfo(String tgId, String orderNo, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        // Both ids are optional, so if both are null or empty the request goes out with an empty
        // map.
        if(!TextUtils.isEmpty(tgId)) {
            paramMap.put("tgId", tgId);
        }
        if(!TextUtils.isEmpty(orderNo)) {
            paramMap.put("orderNo", orderNo);
        }
        HttpManager.request("community", "systgactivity", "tgOrderInfo", paramMap, callback,
                new TypeToken<JsonInfo<GroupbuyResult>>(){}.getType());
    }

    public static void submitGroupbuyOrder(String tgId,String productId,String shopId,int deliveryType,
                                 String receiverName,String receiverPhone,String address,double longitude,double latitude,
                                 String orderMemo, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        if(!TextUtils.isEmpty(tgId)) {
            paramMap.put("tgId", tgId);
        }
        paramMap.put("productId", productId);
        paramMap.put("storeId", shopId);
        // deviceType is always the fixed value 2, both for this call and for getShareWord.
        paramMap.put("deviceType", "2");
        paramMap.put("deliveryType", deliveryType+"");
        // The memo and receiver fields are put as given, including null.
        paramMap.put("orderMemo", orderMemo);
        paramMap.put("receiverName", receiverName);			// 收货人
        paramMap.put("receiverPhone", receiverPhone);		// 收货人电话
        paramMap.put("address", address);                   // 收货地址
        // Coordinates are always sent here regardless of deliveryType, as Double.toString text
        // such as 30.0.
        paramMap.put("longitude", longitude+"");              // 收货人经度
        paramMap.put("latitude", latitude+"");                // 收货人纬度

        // The submit call and the submit page both parse the reply as GroupbuySubmitData.
        HttpManager.request("community", "systgactivity", "tgOnSubmit", paramMap, callback,
                new TypeToken<JsonInfo<GroupbuySubmitData>>(){}.getType());
    }

    public static void getGroupbuySubmitPage(String shopId,String productId,String tgId, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("productId", productId);
        paramMap.put("storeId", shopId);
        if(!TextUtils.isEmpty(tgId)) {
            paramMap.put("tgId", tgId);
        }

        HttpManager.request("community", "systgactivity", "tgSubmitPage", paramMap, callback,
                new TypeToken<JsonInfo<GroupbuySubmitData>>(){}.getType());
    }
    /** 分享词获取 */
    public static void getShareWord(String appName,String shopId,String tgId,String productId, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("deviceType", "2");                        // 设备
        paramMap.put("appName", appName);		               // APP标识
        paramMap.put("storeId", shopId);                       // 门店ID
        if(!TextUtils.isEmpty(tgId)) {
            paramMap.put("tgId", tgId);                        // 团购活动ID（无活动ID不必填）
        }
        paramMap.put("productId", productId);                  // 产品ID
        HttpManager.request("community", "systgactivity", "getShareWord", paramMap, callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }
    /** 支付成功页获取 */
    public static void getGroupbuyPaySuccessPage(String orderNo, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        // Only the order number is sent; the reply shares the GroupbuyResult type with
        // getGroupbuyOrderInfo.
        paramMap.put("orderNo", orderNo);		               // 订单号
        HttpManager.request("community", "systgactivity", "tgPaySuccessPage", paramMap, callback,
                new TypeToken<JsonInfo<GroupbuyResult>>(){}.getType());
    }
    /** 产品详情获取 */
    public static void getGroupbuyDetail(String shopId, String productId, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        // Detail needs both productId and storeId, with no optional tgId.
        paramMap.put("productId", productId);
        paramMap.put("storeId", shopId);
        HttpManager.request("community", "systgactivity", "tgProductDetail", paramMap, callback,
                new TypeToken<JsonInfo<GroupbuyDetail>>(){}.getType());
    }
}
