package sdk.core.lib.http;

/**
 * Result of a text request by AdImageLoader, delivered on the main thread.
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(Exception e);
}
