/*
 * Delivers loaded YdNativePojo items, or a failure as an int code and a message.
 */
package com.yd.base.listener;

import com.yd.common.pojo.YdNativePojo;

import java.util.List;

public interface NativeAdListener extends BaseAdListener {
    void onAdFailed(int i, String str);

    void onAdLoaded(List<YdNativePojo> list);
}
