// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the view a native video plays in.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
