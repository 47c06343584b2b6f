// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the size asked for an express ad.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
