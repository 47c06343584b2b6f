package sdk.core.lib.http;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads a YdSDK server answer; null when it is empty or not a JSON object.
 */
public class ResponseParser {
    public static JSONObject parse(String response) {
        if (TextUtils.isEmpty(response)) return null;
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }
}
