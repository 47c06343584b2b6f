package vendor.progress.core.listener;

/**
 * Told how far a request body has been written.
 */
public interface RequestProgressListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
