/*
 * Builds requests for the sign-in, points-ranking and sign-in-ad endpoints and sends each through
 * HttpManager.request under community/sysAppSign with the JsonInfo payload type expected for that
 * call. Paged lists use a fixed limit of 20. getSignAdInfo, submitSignAd and submitSignAdVideo all
 * send their scoreCount argument under the field name id. Every method builds a new map and keeps
 * no state between calls.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.point.entity.AdErrorInfo;
import com.quadefen.multipro.point.entity.PointRanking;
import com.quadefen.multipro.point.entity.SignAd;
import com.quadefen.multipro.point.entity.SignData;
import com.quadefen.multipro.point.entity.SignRecord;
import com.quadefen.multipro.point.entity.SignResult;
import com.quadefen.multipro.utils.DeviceUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 积分-签到相关API
 */
public class SignApi {

    /**
     * 排行榜
     * @param page
     * @param callback
     */
    public static void getRankingList(int page, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        // page is the only variable; the server decides the order of the ranking.
        HttpManager.request("community", "sysAppSign", "rankingList", map, callback, new TypeToken<JsonInfo<ArrayList<PointRanking>>>() {}.getType());
    }

    /**
     * 平台：提交签到
     * @param signType 1.短信；2.签到拍照；3.广告签到
     * @param longitude
     * @param latitude
     * @param callback
     */
    public static void submitSign(int signType, String longitude, String latitude, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf gives the same text as signType + "", e.g. 3 becomes "3".
        map.put("signType", String.valueOf(signType));
        // The coordinates are already strings and are passed unchanged; a null is not replaced.
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        HttpManager.request("community", "sysAppSign", "submitSign", map, callback, new TypeToken<JsonInfo<SignResult>>() {}.getType());
    }

    /**
     * 获取签到提示语
     */
    public static void getSignToast(final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Sends an empty map, since the prompt text needs no parameters.
        HttpManager.request("community", "sysAppSign", "submitSignToast", map, callback, new TypeToken<JsonInfo<String>>() {}.getType());
    }

    /**
     * 获取广告签到相关信息
     */
    public static void getSignAdInfo(String scoreCount, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        // scoreCount goes out under the field name id.
        map.put("id", scoreCount);
        HttpManager.request("community", "sysAppSign", "signAdInfo", map, callback, new TypeToken<JsonInfo<SignAd>>() {}.getType());
    }

    /**
     * 验证广告错误时的信息
     */
    public static void reportAdError(String adTime, String errorInfo, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        // appType is fixed to android; adTime is sent as advertisementType and errorInfo as
        // errorReason.
        map.put("appType", "android");
        map.put("advertisementType", adTime);
        map.put("errorReason", errorInfo);
        HttpManager.request("community", "sysAppSign", "adError", map, callback, new TypeToken<JsonInfo<AdErrorInfo>>() {}.getType());
    }

    /**
     * 签到明细
     */
    public static void getSignRecords(int page, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "20");
        // Same paging as getRankingList, so page 1 returns the first 20 records.
        HttpManager.request("community", "sysAppSign", "signRecordList", map, callback, new TypeToken<JsonInfo<ArrayList<SignRecord>>>() {}.getType());
    }

    /**
     * 签到首页接口
     */
    public static void getSignIndex(final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        // platformType and version are fixed values; model, app version and customized version are
        // read from DeviceUtils on each call.
        map.put("platformType", "1");
        map.put("version", "28");
        map.put("mobileType", DeviceUtils.getInstance().getMobileModel());//手机型号
        map.put("appType", "android");
        map.put("appVersion", DeviceUtils.getInstance().getAppVersion());//本app版本号
        map.put("customizedVersion", DeviceUtils.getInstance().getCustomizedVersion());
        HttpManager.request("community", "sysAppSign", "index", map, callback, new TypeToken<JsonInfo<SignData>>() {}.getType());
    }

    /**
     * 提交广告签到
     * @param scoreCount
     */
    public static void submitSignAd(String scoreCount, String msgJson, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("id", scoreCount);
        // msgJson is passed unchanged as the word field; this method does not parse or check it.
        map.put("word", msgJson);
        HttpManager.request("community", "sysAppSign", "submitSignAd", map, callback, new TypeToken<JsonInfo<String>>() {}.getType());
    }

    /**
     * 提交广告签到（视频类）
     * @param scoreCount
     */
    public static void submitSignAdVideo(String scoreCount, String adType, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        //积分广告签到id
        map.put("id", scoreCount);
        //广告类型(1.v1，2.v2)
        map.put("adType", adType);
        // adType is passed as given, with no check against the expected values.
        HttpManager.request("community", "sysAppSign", "submitSignAdVideo", map, callback, new TypeToken<JsonInfo<String>>() {}.getType());
    }
}
