/*
 * Turns the JSON body of an ad config response into AdResponse, Ration, AdPlace and AdInfoPoJo
 * objects. parseResponse reads the advertiser array into rations, copies the top-level fields and
 * hands the adInfos array to parseAdInfoList. parseAdInfoList then calls parseAdInfo for each
 * element. Missing keys fall back to org.json defaults (empty string, 0, or NaN for optDouble)
 * rather than failing.
 */
package com.yd.common.ad;

import android.text.TextUtils;

import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoParser {

    private static AdInfoParser instance;

    /**
     * Returns the one shared parser, created on first use; the parser keeps no state between
     * calls.
     */
    public static AdInfoParser getInstance() {
        if (instance == null) {
            synchronized (AdInfoParser.class) {
                instance = new AdInfoParser();
            }
        }
        return instance;
    }

    /**
     * Copies one ad entry into a new AdInfoPoJo. Each notice-URL array is appended element by
     * element to the matching list already on the pojo, and an absent or empty array leaves that
     * list as it is. Scalar fields use optString and optInt, so absent keys become "" or 0.
     */
    private AdInfoPoJo parseAdInfo(JSONObject adInfoObj) {
        try {

            AdInfoPoJo adInfoPoJo = new AdInfoPoJo();
            JSONArray tmpArr = adInfoObj.optJSONArray("impress_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.impress_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("click_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.click_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("before_impress_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.before_impress_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("download_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.download_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("download_start_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.download_start_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("install_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.install_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("deeplink_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.deeplink_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("start_deeplink_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.start_deeplink_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("end_deeplink_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.end_deeplink_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("playing_start_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.playing_start_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("playing_end_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.playing_end_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("playing_skip_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.playing_skip_notice_urls.add(tmpArr.optString(i));
                }
            }

            tmpArr = adInfoObj.optJSONArray("playing_close_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.playing_close_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("playing_parse_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.playing_parse_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("playing_continue_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.playing_continue_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("playing_quiet_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.playing_quiet_notice_urls.add(tmpArr.optString(i));
                }
            }
            tmpArr = adInfoObj.optJSONArray("playing_full_notice_urls");
            if (tmpArr != null && tmpArr.length() > 0) {
                for (int i = 0; i < tmpArr.length(); i++) {
                    adInfoPoJo.playing_full_notice_urls.add(tmpArr.optString(i));
                }
            }
            adInfoPoJo.relation_target = adInfoObj.optInt("relation_target");
            adInfoPoJo.inventory_source = adInfoObj.optInt("inventory_source");
            adInfoPoJo.adtype = adInfoObj.optString("ad_type");
            // optString also returns numbers as text, so imgWidth 640 or "640" both give 640; an
            // empty value leaves width untouched.
            String widthStr = adInfoObj.optString("imgWidth");
            if (!TextUtils.isEmpty(widthStr))
                adInfoPoJo.width = Integer.parseInt(widthStr);
            String heightStr = adInfoObj.optString("imgHeight");
            if (!TextUtils.isEmpty(heightStr))
                adInfoPoJo.height = Integer.parseInt(heightStr);
            adInfoPoJo.adid = adInfoObj.optString("adid");
            adInfoPoJo.creative_type = adInfoObj.optString("creative_type");
            adInfoPoJo.ac_type = adInfoObj.optString("ac_type");
            adInfoPoJo.click_position = (adInfoObj.optString("click_position"));
            adInfoPoJo.app_package = (adInfoObj.optString("app_package"));
            adInfoPoJo.app_size = (adInfoObj.optString("app_size"));
            adInfoPoJo.htmlStr = (adInfoObj.optString("htmlStr"));
            adInfoPoJo.description = (adInfoObj.optString("description"));
            adInfoPoJo.img_url = adInfoObj.optString("img_url");
            adInfoPoJo.end_html = adInfoObj.optString("end_html");
            adInfoPoJo.click_url = (adInfoObj.optString("click_url"));
            adInfoPoJo.deep_url = (adInfoObj.optString("deep_url"));
            adInfoPoJo.title = (adInfoObj.optString("title"));

            adInfoPoJo.logo_icon = (adInfoObj.optString("logo_icon"));

            adInfoPoJo.wxAppId = (adInfoObj.optString("wxAppId"));
            adInfoPoJo.miniProgramOriginId = (adInfoObj.optString("miniProgramOriginId"));
            adInfoPoJo.miniPath = (adInfoObj.optString("miniPath"));
            adInfoPoJo.video_url = (adInfoObj.optString("video_url"));
            adInfoPoJo.skip = (adInfoObj.optInt("skip"));
            adInfoPoJo.skip_time = (adInfoObj.optInt("skip_time"));
            adInfoPoJo.button = adInfoObj.optString("button");
            adInfoPoJo.ad_logo = adInfoObj.optString("ad_logo");
            adInfoPoJo.ad_text = adInfoObj.optString("ad_text");
            return adInfoPoJo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the response from the top-level object. advertiser becomes the rations list, which is
     * always non-null but may be empty, and ret, uuid, tipUrl and adCount are copied.
     */
    public AdResponse parseResponse(JSONObject jObject) {

        AdResponse response = new AdResponse();

        List<Ration> rations = new ArrayList<Ration>();
        JSONArray advertiserArray = jObject.optJSONArray("advertiser");
        if (advertiserArray != null && advertiserArray.length() > 0) {
            for (int i = 0; i < advertiserArray.length(); i++) {
                Ration ration = new Ration();
                JSONObject advertiserObj = advertiserArray.optJSONObject(i);
                int advertiserId = advertiserObj.optInt("advertiserId");
                String name = advertiserObj.optString("name");
                int priority = advertiserObj.optInt("priority");
                int type = advertiserObj.optInt("type");
                // A missing weight becomes NaN, the org.json default for optDouble, not 0.
                double weight = advertiserObj.optDouble("weight");
                int isNative = advertiserObj.optInt("isNative");
                ration.advertiserId = advertiserId;
                ration.name = name;
                ration.weight = weight;
                ration.priority = priority;
                ration.type = type;
                ration.isNative = isNative;
                List<AdPlace> adPlaces = new ArrayList<AdPlace>();
                JSONArray adplacesArray = advertiserObj.optJSONArray("adplaces");
                if (adplacesArray != null && adplacesArray.length() > 0) {
                    for (int j = 0; j < adplacesArray.length(); j++) {
                        AdPlace aplace = new AdPlace();
                        JSONObject adplaceObj = adplacesArray.optJSONObject(j);
                        String appId = adplaceObj.optString("appId");
                        String placeId = adplaceObj.optString("adPlaceId");
                        String clientKey = adplaceObj.optString("apiKey");
                        String adId = adplaceObj.optString("advertiserId");
                        String ext1 = adplaceObj.optString("ext1");
                        int placeType = adplaceObj.optInt("type");
                        // apiKey fills both apiKey and appKey on the place.
                        aplace.apiKey = clientKey;
                        aplace.placeId = placeId;
                        aplace.appId = appId;
                        aplace.appKey = clientKey;
                        aplace.advertiserId = adId;
                        aplace.type = placeType;
                        aplace.ext1 = ext1;
                        adPlaces.add(aplace);
                    }
                    //由第一个广告位的类型组成 typeKey
                    ration.typeKey = ration.name + "_" + adPlaces.get(0).type;
                }
                // A ration with places gets typeKey as name plus "_" plus the first place's type:
                // name "abc" with first type 14 gives "abc_14". With no places, typeKey stays
                // unset and adplaces is an empty list.
                ration.adplaces = adPlaces;
                rations.add(ration);
            }
        }
        response.rations = rations;
        response.ret = jObject.optInt("ret");
        // VideoAdManager uses this uuid as its traceId.
        response.uuid = jObject.optString("uuid");
        response.setTipUrl(jObject.optString("tipUrl"));
        // adCount defaults to 1 when the key is absent.
        response.adCount = jObject.optInt("adCount", 1);
        JSONArray adInfoArray = jObject.optJSONArray("adInfos");
        // adInfos is never null: a missing array yields an empty list.
        response.adInfos = AdInfoParser.getInstance().parseAdInfoList(adInfoArray);
        return response;
    }

    /**
     * Parses each element in order. An entry that fails to parse stays in the list as null in its
     * place. A null array gives an empty list.
     */
    public List<AdInfoPoJo> parseAdInfoList(JSONArray array) {

        List<AdInfoPoJo> list = new ArrayList<>();
        if (array != null) {
            try {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(this.parseAdInfo(array.optJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
