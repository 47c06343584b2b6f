/*
 * onStartCommand reads the URL, shows the notification and hands the download to AdImageLoader.
 * The whole file arrives in memory on the main thread and is written under the app's files dir.
 * Success or failure then closes the notification and stops this start request.
 */
package com.yd.common.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.yd.common.ad.AdReporter;
import com.yd.common.ad.AppUpdateNotifier;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.AdInfoPoJo;

import java.io.File;
import java.io.FileOutputStream;

import core.sdk.base.callback.BytesCallback;

/**
 * Downloads an ad's APK (extra "url") into the app's files, with a progress notification, and
 * reports the finished download for the ad (extra "pojo").
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A restarted service can receive a null intent, so that case stops just like a missing
        // URL.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Here the intent is non-null because the URL was found. The ad may still be null if the
        // extra was not set.
        final AdInfoPoJo adInfo = (AdInfoPoJo) intent.getSerializableExtra("pojo");
        final AppUpdateNotifier notifier = new AppUpdateNotifier(this);
        notifier.showProgress(0);
        AdImageLoader.getInstance().load(url, new BytesCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    File dir = new File(getFilesDir(), "download");
                    dir.mkdirs();
                    // The name comes from the URL's hash, so downloading the same URL again
                    // overwrites the same file.
                    FileOutputStream out = new FileOutputStream(new File(dir, Math.abs(url.hashCode()) + ".apk"));
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                    // Runs only after the write and close succeed. An I/O error skips the report
                    // but still reaches the cleanup below.
                    AdReporter.getInstance().reportEvent(DownloadService.this, adInfo, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifier.cancelNotification();
                // stopSelf(startId) stops the service only if no newer start has arrived, so
                // parallel downloads are not cut short.
                stopSelf(startId);
            }

            @Override
            public void onFailure(Exception e) {
                notifier.cancelNotification();
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, never bound.
        return null;
    }
}
