package core.sdk.base.callback;

/**
 * Result of a byte download by AdImageLoader, delivered on the main thread.
 */
public interface BytesCallback {
    void onSuccess(byte[] bytes);

    void onFailure(Exception e);
}
