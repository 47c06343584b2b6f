// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): an ad error: a code and a message.
package com.qq.e.comm.util;

public class AdError {

    /** What every stand-in ad reports: no ad to show. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad (ad SDK not available)");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
