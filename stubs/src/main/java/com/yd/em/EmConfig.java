// Stand-in for the YdSDK's optional "em" H5 module, which is not in the tree: it only keeps the
// settings AdClickRouter hands it.
package com.yd.em;

import android.content.Context;

public class EmConfig {
    public static String channelId;
    private static String userId;

    public static void init(Context context) {
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
