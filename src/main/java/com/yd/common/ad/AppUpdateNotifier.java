/*
 * Shows download progress as a low-priority notification and removes it when asked. Every update
 * and the cancel use notification id 0, so each showProgress call replaces the previous
 * notification in place. As a ContextWrapper it takes resources, the package name and system
 * services from the base context given to its constructor.
 */
package com.yd.common.ad;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class AppUpdateNotifier extends ContextWrapper {

    /**
     * The channel and the builder must use this same id; on Android 8+ a builder whose channel id
     * has no matching channel does not show.
     */
    private static String CHANNEL_ID = "dxy_app_update";

    private NotificationManager notificationManager;

    public AppUpdateNotifier(Context base) {
        super(base);
    }

    private NotificationCompat.Builder buildNotification(String content) {
        // Runs on every build; creating a channel that already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "应用下载", NotificationManager.IMPORTANCE_LOW);
            getNotificationManager().createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle("应用下载")
                .setContentText(content)
                .setSmallIcon(getIconResId())
                .setLargeIcon(getIconBitmap())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        return builder;
    }

    // Falls back to the app icon when no "ic_download" drawable exists
    private int getIconResId() {
        // getIdentifier returns 0 when no "ic_download" drawable exists.
        int resId = getResources().getIdentifier("ic_download", "drawable", getPackageName());
        if (resId == 0) {
            resId = getApplicationInfo().icon;
        }
        return resId;
    }

    /**
     * Returns null when the drawable is missing, so the notification then shows no large icon.
     */
    private Bitmap getIconBitmap() {
        int resId = getResources().getIdentifier("ic_download", "drawable", getPackageName());
        if (resId != 0) {
            return BitmapFactory.decodeResource(getResources(), resId);
        }
        return null;
    }

    /**
     * Fetched once and cached for later calls.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void cancelNotification() {
        // Id 0 matches the id used in showProgress.
        getNotificationManager().cancel(0);
    }

    public void showProgress(int progress) {
        String content = "正在下载:" + progress + "%";
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE when creating a
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The bar is determinate out of 100. For example, progress 42 gives the text "正在下载:42%"
        // with the bar at 42/100.
        NotificationCompat.Builder builder = buildNotification(content)
                .setProgress(100, progress, false)
                .setContentIntent(pendingIntent);
        getNotificationManager().notify(0, builder.build());
    }
}
