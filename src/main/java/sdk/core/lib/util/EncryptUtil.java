package sdk.core.lib.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Packs a request payload for the YdSDK servers. The servers' own cipher is not in the tree; the
 * payload is sent URL-safe Base64 encoded.
 */
public class EncryptUtil {
    private static final EncryptUtil INSTANCE = new EncryptUtil();

    public static EncryptUtil getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
