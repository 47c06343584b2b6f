/*
 * Builds requests for the reservation feature: bookable products and service items, available
 * dates and times, creating, cancelling and reviewing reservations, and reading reservation
 * orders. Every method calls HttpManager.request with the selectors "my" and "reservation" plus an
 * endpoint name. Six of the methods read "shop_id" from CommonPrefs and put it as storeId without
 * an emptiness check. Identifiers move between the calls: reservationNo is the key that
 * cancelReservation, loadEvaluationPage, commitEvaluation, loadSavedReservation and
 * loadReservationOrderDetail each send. loadReservationOrders lists by createTime instead of by
 * page.
 */
package com.quadefen.multipro.api;

import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.MyYuyueBean;
import com.quadefen.multipro.mine.entity.YuyueDetailData;
import com.quadefen.multipro.mine.entity.YuyueEvaData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.yuyue.entity.YuyueData;
import com.quadefen.multipro.yuyue.entity.YuyueDetail;
import com.quadefen.multipro.yuyue.entity.YuyueItem;
import com.quadefen.multipro.yuyue.entity.YuyueSuccess;
import com.quadefen.multipro.yuyue.entity.YuyueTime;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YuyueApi {

    /**
     * Takes a createTime value and a status instead of a page number, with a fixed limit of 20.
     */
    public static void loadReservationOrders(int reservationStatus, long createTime, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("createTime", "" + createTime);
        map.put("limit", "20");
        map.put("reservationStatus", "" + reservationStatus);
        HttpManager.request("my", "reservation", "listReservationOrder", map, callback,
                new TypeToken<JsonInfo<ArrayList<MyYuyueBean>>>(){}.getType());
    }

    /**
     * The calendar id is an int sent as decimal text, paired with the stored shop id.
     */
    public static void loadReservationTimes(int calendarId, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("storeId", shopId);
        map.put("reservationCalendarId", "" + calendarId);
        HttpManager.request("my", "reservation", "getReservationTimeOfDateForApp", map, callback,
                new TypeToken<JsonInfo<ArrayList<YuyueTime>>>(){}.getType());
    }

    /**
     * productName is put as given, even when null or empty.
     */
    public static void loadReservationProducts(int page, String productName, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "20");
        map.put("storeId", shopId);
        map.put("productName", productName);
        HttpManager.request("my", "reservation", "selectReservationProduct", map, callback,
                new TypeToken<JsonInfo<ArrayList<YuyueItem>>>(){}.getType());
    }

    /**
     * Sends an empty map. The notice comes back as a bare String.
     */
    public static void loadReservationNotice(ResponseCallback callback){
        HttpManager.request("my", "reservation", "getReservationNoticeForApp", new HashMap<>(), callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }

    /**
     * The two scores are ints sent as decimal text. The text review and the image string are added
     * only when non-empty, so null and "" both leave those keys out.
     */
    public static void commitEvaluation(String reservationNo, int evaluateStore,
                                        int evaluateEmployee, String evaluateContent,
                                        String evaluateImgs, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("reservationNo", reservationNo);
        map.put("evaluateStore", "" + evaluateStore);
        map.put("evaluateEmployee", "" + evaluateEmployee);
        if(!TextUtils.isEmpty(evaluateContent)){
            map.put("evaluateContent", evaluateContent);
        }
        if(!TextUtils.isEmpty(evaluateImgs)){
            map.put("evaluateImgs", evaluateImgs);
        }
        HttpManager.request("my", "reservation", "commitEvaluationReservation", map, callback,
                new TypeToken<JsonInfo<Object>>(){}.getType());
    }

    /**
     * reservationTime is a long sent in plain decimal digits. leaveMessage is optional, while
     * phone and productId are always put, even when null.
     */
    public static void saveReservation(String productId, long reservationTime, String phone, String leaveMessage, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("storeId", shopId);
        map.put("productId", productId);
        map.put("reservationTime", "" + reservationTime);
        map.put("phone", phone);
        if(!TextUtils.isEmpty(leaveMessage)) {
            map.put("leaveMessage", leaveMessage);
        }
        HttpManager.request("my", "reservation", "saveReservationForApp", map, callback,
                new TypeToken<JsonInfo<String>>(){}.getType());
    }

    /**
     * Sends only the reservation number.
     */
    public static void cancelReservation(String reservationNo, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("reservationNo", reservationNo);
        HttpManager.request("my", "reservation", "cancelReservation", map, callback,
                new TypeToken<JsonInfo<Object>>(){}.getType());
    }

    /**
     * Pages by number with limit 20 and the stored shop id. Items share the YuyueItem type with
     * loadReservationProducts.
     */
    public static void loadServiceItems(int page, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("storeId", shopId);
        map.put("page", "" + page);
        map.put("limit", "20");
        HttpManager.request("my", "reservation", "listServiceItemForApp", map, callback,
                new TypeToken<JsonInfo<ArrayList<YuyueItem>>>(){}.getType());
    }

    /**
     * Reads a YuyueEvaData for one reservation number, a type separate from what commitEvaluation
     * sends.
     */
    public static void loadEvaluationPage(String reservationNo, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("reservationNo", reservationNo);
        HttpManager.request("my", "reservation", "evaluationReservationPage", map, callback,
                new TypeToken<JsonInfo<YuyueEvaData>>(){}.getType());
    }

    /**
     * yearAndMonth is passed through unchanged; its format is not checked here.
     */
    public static void loadReservationDateTimes(String yearAndMonth, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("storeId", shopId);
        map.put("yearAndMonth", yearAndMonth);
        HttpManager.request("my", "reservation", "getReservationDateTimeForApp", map, callback,
                new TypeToken<JsonInfo<YuyueData>>(){}.getType());
    }

    /**
     * Pairs the product id with the stored shop id. The reply is a single YuyueDetail.
     */
    public static void loadProductDetail(String productId, ResponseCallback callback){
        String shopId = CommonPrefs.getInstance().getString("shop_id");
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("storeId", shopId);
        HttpManager.request("my", "reservation", "getReservationProductDetail", map, callback,
                new TypeToken<JsonInfo<YuyueDetail>>(){}.getType());
    }

    /**
     * Reads a YuyueSuccess for the given number, a different entity from the YuyueDetailData that
     * loadReservationOrderDetail returns.
     */
    public static void loadSavedReservation(String reservationNo, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("reservationNo", reservationNo);
        HttpManager.request("my", "reservation", "getSaveReservationForApp", map, callback,
                new TypeToken<JsonInfo<YuyueSuccess>>(){}.getType());
    }

    public static void loadReservationOrderDetail(String reservationNo, ResponseCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("reservationNo", reservationNo);
        HttpManager.request("my", "reservation", "reservationOrderDetail", map, callback,
                new TypeToken<JsonInfo<YuyueDetailData>>(){}.getType());
    }

}
