package com.quadefen.multipro.utils;

/**
 * The Tencent (GDT) ad app id the server sends, kept for the next start.
 */
public class TxAdIdHelper {
    public static final String TX_AD_ID_KEY = "TxAdId";

    public static String getTxAdId() {
        return ClientPrefs.getInstance().getString2(TX_AD_ID_KEY);
    }

    public static void setTxAdId(String id) {
        ClientPrefs.getInstance().saveString(TX_AD_ID_KEY, id);
    }
}
