/*
 * Builds parameter maps for the in-store ordering flow: browsing and searching a store's products,
 * product detail, the table list and the confirm page. It also covers submitting an order,
 * applying a coupon and reading past orders. Each method sends its map through
 * HttpManager.requestSimple under the same first name, with a Gson TypeToken so the reply is
 * parsed as JsonInfo of the matching entity or list. Store ids are always supplied by the caller
 * here rather than read from saved preferences. Prices are passed in as doubles and turned into
 * text by NumberFormatUtil.formatPlainH before sending.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.entity.DiancanData;
import com.quadefen.multipro.diancan.entity.MenuBean;
import com.quadefen.multipro.diancan.entity.MenuComfirm;
import com.quadefen.multipro.diancan.entity.MenuDetail;
import com.quadefen.multipro.diancan.entity.MenuOrderDetail;
import com.quadefen.multipro.diancan.entity.MenuSubmit;
import com.quadefen.multipro.mine.entity.MyDiancanBean;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DinnerApi {



    public static void getDinnerProductList(final int page,String storeId,String categoryId, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        // Paging uses the caller's page with a fixed limit of 20, and categoryId is put even when
        // null.
        paramMap.put("page", page + "");
        paramMap.put("limit", "20");
        paramMap.put("storeId", storeId);
        paramMap.put("categoryId",categoryId);
        HttpManager.requestSimple("dinner", "dinnerProductList", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<MenuBean>>>(){}.getType());
    }

    public static void getMyDinnerList(long dinnerTime, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        // The long time value is sent as decimal text; unlike the product lists there is no page
        // number, only the limit of 20.
        paramMap.put("dinnerTime",""+dinnerTime);
        paramMap.put("limit", "20");
        HttpManager.requestSimple("dinner", "myDinnerList", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<MyDiancanBean>>>(){}.getType());
    }

    public static void getDinnerOrderDetail(final String orderNo, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("orderNo", orderNo);
        HttpManager.requestSimple("dinner", "dinnerOrderDetails", paramMap, callback,
                new TypeToken<JsonInfo<MenuOrderDetail>>(){}.getType());
    }

    /**
     * orderNo 交易编号
     * couponDetailId 优惠券明细表ID（可选）
     * totalPrice 总金额
     */
    public static void getDinnerOrderCoupon(final String orderNo, final String couponDetailId, double totalPrice, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("orderNo", orderNo);
        // couponDetailId is optional and left out when null or empty, so the request then carries
        // only orderNo and totalPrice.
        if(!TextUtils.isEmpty(couponDetailId))
            paramMap.put("couponDetailId", couponDetailId);
        // The total goes through formatPlainH rather than string concatenation, which would use
        // Double.toString.
        paramMap.put("totalPrice", NumberFormatUtil.formatPlainH(totalPrice));
        HttpManager.requestSimple("dinner", "dinnerOrderCoupon", paramMap, callback,
                new TypeToken<JsonInfo<MenuSubmit>>(){}.getType());
    }

    public static void submitDinnerOrder(final String storeId,final String desktopNo,final int peopleNum,final String productIdNum,
                                         double totalPrice, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", storeId);
        paramMap.put("desktopNo", desktopNo);
        // A people count of zero is treated as not given, and the key is omitted.
        if(peopleNum != 0)
            paramMap.put("peopleNum", peopleNum+"");
        // productIdNum is sent unchanged as one caller-built string.
        paramMap.put("productIdNum",productIdNum);
        paramMap.put("totalPrice", NumberFormatUtil.formatPlainH(totalPrice));
        HttpManager.requestSimple("dinner", "dinnerOrderSubmit", paramMap, callback,
                new TypeToken<JsonInfo<MenuSubmit>>(){}.getType());
    }

    public static void getDinnerOrderConfirmPage(final String storeId,final String productIdNum, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", storeId);
        paramMap.put("productIdNum", productIdNum);
        HttpManager.requestSimple("dinner", "dinnerOrderConfirmPage", paramMap, callback,
                new TypeToken<JsonInfo<MenuComfirm>>(){}.getType());
    }

    /**
     * 店内点餐配置的桌号信息接口
     * */
    public static void getDinnerTable(String storeId,ResponseCallback callback){
        Map<String,String> paramMap=new HashMap<>();
        // The table list always asks for page 1 with limit 20; there is no page argument, so later
        // pages cannot be requested.
        paramMap.put("page","1");
        paramMap.put("limit","20");
        paramMap.put("storeId",storeId);
        HttpManager.requestSimple("dinner", "dinnerTable", paramMap, callback,
                new TypeToken<JsonInfo<DiancanData>>(){}.getType());
    }

    public static void getDinnerProductDetail(final String storeId,final String productId, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", storeId);
        paramMap.put("productId", productId);
        HttpManager.requestSimple("dinner", "dinnerProductDetail", paramMap, callback,
                new TypeToken<JsonInfo<MenuDetail>>(){}.getType());
    }

    public static void searchDinnerProduct(final int page,String storeId,String productName, ResponseCallback callback) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", page + "");
        paramMap.put("limit", "20");
        paramMap.put("storeId", storeId);
        // The search text goes in as given, including null.
        paramMap.put("productName",productName);
        HttpManager.requestSimple("dinner", "searchDinnerProduct", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<MenuBean>>>(){}.getType());
    }
}
