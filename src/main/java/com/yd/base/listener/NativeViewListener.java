/*
 * Delivers one View or a list of Views, or a failure as an int and a message.
 */
package com.yd.base.listener;

import android.view.View;

import java.util.List;

public interface NativeViewListener extends BaseAdListener {
    void onAdFailed(int i, String str);

    void onViewReady(View view);

    void onViewsReady(List<View> list);
}
