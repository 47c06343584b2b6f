/*
 * Watches the activity window's visible display height on every global layout and reports large
 * changes to a listener as keyboard events. The first layout only records a baseline. After that,
 * a change of more than 200 pixels fires a callback and becomes the new baseline, while smaller
 * changes are ignored. Listeners can only be attached through attachListener, which lets the
 * constructor register the layout observer and then sets the listener.
 */
package com.quadefen.multipro.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    private View decorView;
    /**
     * Last accepted visible height; 0 means no baseline has been recorded yet.
     */
    int previousHeight;
    private KeyboardListener listener;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.height();
                if (previousHeight != 0) {
                    if (previousHeight == displayHeight) return;
                    // A drop of more than 200 calls onKeyboardHidden with the drop, and a rise of
                    // more than 200 calls onKeyboardShown with the rise. Example: a baseline of
                    // 1800 and a new height of 1000 give diff 800, so onKeyboardHidden(800) fires
                    // and 1000 becomes the baseline.
                    int diff = previousHeight - displayHeight;
                    if (diff > 200) {//可见屏幕高度 比上次的时候 减了 200 说明键盘打开了
                        if (KeyboardHeightWatcher.this.listener != null) {
                            //说明键盘打开了
                            KeyboardHeightWatcher.this.listener.onKeyboardHidden(previousHeight - displayHeight);
                        }
                    } else if ((displayHeight - previousHeight) > 200) {
                        //说明键盘消失了
                        if (KeyboardHeightWatcher.this.listener != null) {
                            KeyboardHeightWatcher.this.listener.onKeyboardShown(displayHeight - previousHeight);
                        }
                    } else {
                        // Small changes leave the baseline untouched, so the next layout is still
                        // measured against the last accepted height.
                        return;
                    }
                    previousHeight = displayHeight;
                } else {
                    previousHeight = displayHeight;
                }

            }
        });
    }

    /**
     * 绑定键盘高度监听器
     * @param activity
     * @param listener
     */
    public static void attachListener(Activity activity, KeyboardListener listener) {
        new KeyboardHeightWatcher(activity).setListener(listener);
    }

    /**
     * 设置监听器
     * @param listener
     */
    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        /**
         * 可见区域高度增加超过200时回调，参数为增加的高度
         * @param height
         */
        void onKeyboardShown(int height);

        /**
         * 可见区域高度减少超过200时回调，参数为减少的高度
         * @param height
         */
        void onKeyboardHidden(int height);
    }
}
