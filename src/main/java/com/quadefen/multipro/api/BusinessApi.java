/*
 * Builds request parameters for three list queries and hands each to HttpManager.requestSimple. A
 * Gson TypeToken is passed so the reply is parsed as JsonInfo wrapping a list of news items, video
 * entries or video categories. Nothing is kept between calls: each method makes a fresh map and
 * passes the callback through unchanged.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.business.entity.BusinessBean;
import com.quadefen.multipro.business.entity.BusinessNews;
import com.quadefen.multipro.business.entity.BusinessType;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessApi {

    public static void getBusinessNews(final int page,int type, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        // Page is sent as decimal text, and the page size is fixed at 20 whatever the caller
        // wants.
        paramMap.put("page", page + "");
        paramMap.put("limit", "20");
        paramMap.put("type", type+"");
        HttpManager.requestSimple("business", "businessInfos", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<BusinessNews>>>(){}.getType());
    }

    public static void getVideos(final int page,String typeId, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", page + "");
        paramMap.put("limit", "20");
        paramMap.put("typeId", typeId);
        HttpManager.requestSimple("business", "getVideos", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<BusinessBean>>>(){}.getType());
    }

    public static void getVideoClassify( ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        // The map stays empty, so the category request carries no parameters at all.
        HttpManager.requestSimple("business", "getVideoClassify", paramMap, callback,
                new TypeToken<JsonInfo<ArrayList<BusinessType>>>(){}.getType());
    }
}
