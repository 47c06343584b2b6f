/*
 * Static helpers for display metrics and screenshots, all based on the application context from
 * MultiApp. The capture methods crop the decor view's drawing cache to the sizes reported by
 * getScreenWidth and getScreenHeight.
 */
package com.quadefen.multipro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.quadefen.multipro.base.MultiApp;

import java.lang.reflect.Field;

public class ScreenUtils {
    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Reads heightPixels from the default display's metrics through the application context.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) MultiApp.getContextJQApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // Crops from the top-left corner. Bitmap.createBitmap throws if the cache is smaller than
        // the reported screen size.
        Bitmap bitmap = Bitmap.createBitmap(b1, 0, 0, getScreenWidth(), getScreenHeight());
        // The cache is released once the crop has been taken.
        view.destroyDrawingCache();
        return bitmap;
    }


    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) MultiApp.getContextJQApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static Bitmap captureScreenWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height. The crop starts
        // there and its height is reduced by the same amount, so it stays within the screen.
        int statusBarHeight = frame.top;
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, getScreenWidth(), getScreenHeight() - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * 获得屏幕宽度和高度，单位像素
     *
     * @return 一个数组，第一个为宽度，第二个为高度
     */
    public static int[] getScreenSize() {
        WindowManager wm = (WindowManager) MultiApp.getContextJQApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int[] ret = new int[2];
        ret[0] = outMetrics.widthPixels;
        ret[1] = outMetrics.heightPixels;
        return ret;
    }


    /**
     * 获得状态栏高度
     *
     * @return 状态栏高度，获取失败时为 -1
     */
    public static int getStatusBarHeight() {
        // Uses reflection to read the status bar dimension id from the internal R$dimen class,
        // then converts it to pixels. If any step throws, the stack trace is printed and -1 is
        // returned.
        Context context = MultiApp.getContextJQApp();
        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, statusBarHeight = -1;

        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            x = Integer.parseInt(field.get(obj).toString());

            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return statusBarHeight;

    }
}
