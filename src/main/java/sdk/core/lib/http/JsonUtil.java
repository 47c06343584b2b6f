package sdk.core.lib.http;

import org.json.JSONObject;

import java.util.Map;

/**
 * Map to JSON for request payloads; null values are left out.
 */
public class JsonUtil {
    public static JSONObject mapToJson(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) return json;
        for (Map.Entry<String, ?> e : map.entrySet()) {
            try {
                json.putOpt(e.getKey(), e.getValue());
            } catch (Exception ignored) {
            }
        }
        return json;
    }
}
