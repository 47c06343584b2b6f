// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the view of a loaded express ad (never
// made, as no ad loads).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }
}
