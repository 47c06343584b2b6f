// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the native ad event callbacks.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
