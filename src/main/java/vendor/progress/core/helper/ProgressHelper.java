package vendor.progress.core.helper;

import okhttp3.RequestBody;

import vendor.progress.core.body.ProgressRequestBody;
import vendor.progress.core.listener.RequestProgressListener;

/**
 * Wraps request bodies so their upload progress is reported.
 */
public class ProgressHelper {

    public static ProgressRequestBody withProgress(RequestBody body, RequestProgressListener listener) {
        return new ProgressRequestBody(body, listener);
    }
}
