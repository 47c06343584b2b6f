/*
 * Sends download and install tracking pings for an ad and starts its file download.
 * reportEventWithClickId maps an event code to one of the pojo's notice-URL lists and fills the
 * __ACTION_ID__ and __CLICK_ID__ macros in place. It then passes each URL to AdImageLoader with a
 * callback that ignores the result. startDownload hands a non-empty URL and the pojo to
 * DownloadService.
 */
package com.yd.common.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yd.common.download.DownloadService;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.AdInfoPoJo;

import sdk.core.lib.http.HttpCallback;
import adsdk.core.common.log.AdLog;

import java.util.ArrayList;
import java.util.List;

public class AdReporter {


    private static AdReporter instance;

    /**
     * Returns the shared instance, created on first use; it keeps no state.
     */
    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                instance = new AdReporter();
            }
        }
        return instance;
    }

    /**
     * Replaces every __ACTION_ID__ with the number and every __CLICK_ID__ with clickId, or with
     * nothing when clickId is null or empty. For example, "t?a=__ACTION_ID__&c=__CLICK_ID__" with
     * 5 and "" becomes "t?a=5&c=".
     */
    private String replaceMacros(String url, int action_id, String clickId) {
        url = url.replaceAll("__ACTION_ID__", String.valueOf(action_id));
        if (TextUtils.isEmpty(clickId)) {
            clickId = "";
        }
        url = url.replaceAll("__CLICK_ID__", clickId);

        return url;
    }

    /**
     * Same as reportEventWithClickId with an empty click id, so __CLICK_ID__ is removed.
     */
    public void reportEvent(final Context context,final AdInfoPoJo adInfo, int event) {
                reportEventWithClickId(context, adInfo, event, "");
    }

    /**
     * Event code 4 uses download_start_notice_urls with action id 5, 5 uses download_notice_urls
     * with 7, and 6 uses install_notice_urls with 6. Any other code, a null ad or a null context
     * sends nothing.
     */
    public void reportEventWithClickId(Context context,AdInfoPoJo adInfo, int event, String clickId) {
        if (adInfo == null || context == null) {
            return;
        }

        AdLog.d("上报" + event);
        List<String> noticeUrlList = null;
        switch (event) {
            case 4:
                List<String> downLoadNoticeUrlList = adInfo.download_start_notice_urls;
                if (downLoadNoticeUrlList != null) {
                    for (int i = 0; i < downLoadNoticeUrlList.size(); i++) {
                        String value = downLoadNoticeUrlList.get(i);
                        value = replaceMacros(value, 5, clickId);
                        // The list is rewritten in place on the pojo, so after the first report
                        // its macros are gone. A later call, even with another clickId, sends the
                        // same already-filled URLs.
                        downLoadNoticeUrlList.set(i, value);
                    }
                    adInfo.download_start_notice_urls = (ArrayList<String>) downLoadNoticeUrlList;
                }
                noticeUrlList = adInfo.download_start_notice_urls;
                break;
            case 5:

                List<String> downLoadFinishNoticeUrlList = adInfo.download_notice_urls;
                if (downLoadFinishNoticeUrlList != null) {
                    for (int i = 0; i < downLoadFinishNoticeUrlList.size(); i++) {
                        String value = downLoadFinishNoticeUrlList.get(i);
                        value = replaceMacros(value, 7, clickId);
                        downLoadFinishNoticeUrlList.set(i, value);
                    }
                    adInfo.download_notice_urls = (ArrayList<String>) downLoadFinishNoticeUrlList;
                }
                noticeUrlList = adInfo.download_notice_urls;
                break;
            case 6:
                List<String> installNoticeUrlList = adInfo.install_notice_urls;
                if (installNoticeUrlList != null) {
                    for (int i = 0; i < installNoticeUrlList.size(); i++) {
                        String value = installNoticeUrlList.get(i);
                        value = replaceMacros(value, 6, clickId);
                        installNoticeUrlList.set(i, value);
                    }
                    adInfo.install_notice_urls = (ArrayList<String>) installNoticeUrlList;
                }
                noticeUrlList = adInfo.install_notice_urls;
                break;
        }
        if (noticeUrlList == null) {
            return;
        }

        for (int i = 0; i < noticeUrlList.size(); i++) {
            String url = noticeUrlList.get(i);
            // Each URL is requested once per call; success and failure are both ignored.
            AdImageLoader.getInstance().get(url,new HttpCallback() {

                @Override
                public void onFailure(Exception e) {

                }

                @Override
                public void onSuccess(String response) {

                }

            });
        }
    }

    /**
     * A null or empty URL is ignored; otherwise the download service is started.
     */
    public void startDownload(Context context, AdInfoPoJo adInfo, String url) {

        if (TextUtils.isEmpty(url))
            return;

        startDownloadService(context, url, adInfo);
    }

    private void startDownloadService(Context context, String url, AdInfoPoJo adInfo) {

        // The URL and the pojo travel to DownloadService as the "url" and "pojo" extras.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("pojo", adInfo);
        context.startService(intent);
    }
}
