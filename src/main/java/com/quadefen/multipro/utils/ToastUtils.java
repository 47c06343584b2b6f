/*
 * Shows centred toasts from text or string resources through one Toast held in a static field. A
 * later message updates that same Toast instead of creating another. Resource IDs are resolved
 * with the context from MultiApp.getContextJQApp().
 */
package com.quadefen.multipro.utils;

import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quadefen.multipro.base.MultiApp;

/**
 * Description :   toast的管理类
 */
public class ToastUtils {
   private final static String TAG = "ToastUtils";
    /**
     * Created on the first call and reused by every call after it.
     */
    private static Toast toast;

    public static void toast(int res){
        showToast(res);
    }

    public static void toast(String text){
        showToast(text);
    }

    public static void showToast(int res){
        showToast(res, Toast.LENGTH_SHORT);
    }

    public static void showToast(Integer res, int duration){
        String text = MultiApp.getContextJQApp().getResources().getString(res);
        showToast(text, duration);
    }

    public static void showToast(String text){
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(@NonNull String text, int duration){
        if (toast == null) {
            toast = Toast.makeText(MultiApp.getContextJQApp(), text , duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        // Gravity is set on each call, so it applies to both new and reused toasts.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
