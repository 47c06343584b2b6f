// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the native ad load callbacks.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
