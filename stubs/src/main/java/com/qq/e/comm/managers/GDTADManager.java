// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the SDK set-up, which does nothing.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
