// Stand-in for the YdSDK's optional "em" H5 module, which is not in the tree: the page is opened
// in the SDK's plain H5 screen.
package com.yd.em.h5;

import android.content.Context;

import com.yd.common.h5.YdH5Activity;

public class EmH5Activity {
    public static void launch(Context context, String url, String platformName, String authUuid, String ctxJson) {
        YdH5Activity.launch(context, url);
    }
}
