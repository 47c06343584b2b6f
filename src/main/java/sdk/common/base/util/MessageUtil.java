package sdk.common.base.util;

import org.json.JSONObject;

/**
 * The text handed to a ClickListener: the request's traceId and a message, as JSON.
 */
public class MessageUtil {
    public static String build(String traceId, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("traceId", traceId == null ? "" : traceId);
            json.put("message", message == null ? "" : message);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
