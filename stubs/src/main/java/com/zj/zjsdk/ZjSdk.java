// Stand-in for the ZJ ad SDK's entry (the SDK's splash and reward engine is not in the tree and its
// servers are not rebuilt): init only keeps the app id; ZJ ads answer "no ad".
package com.zj.zjsdk;

import android.content.Context;

public class ZjSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
