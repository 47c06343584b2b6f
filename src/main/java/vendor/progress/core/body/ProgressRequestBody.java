/*
 * Wraps an OkHttp RequestBody so its upload progress is reported: content type and length come
 * from the wrapped body. writeTo pipes the wrapped body through a counting sink that tells the
 * listener the running byte total after each write reaching it.
 */
package vendor.progress.core.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import vendor.progress.core.listener.RequestProgressListener;

/**
 * A request body that reports the bytes written to the listener as it is sent.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final RequestProgressListener listener;

    public ProgressRequestBody(RequestBody body, RequestProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; if the wrapped body answers -1 for an unknown length, done is
        // never true.
        final long total = contentLength();
        // The extra buffer batches the body's writes, so progress is reported per chunk passed on,
        // not per write the body makes.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // For a 10,000 byte body passed on in chunks of 6,000 and 4,000, the listener sees
                // (6000, 10000, false) then (10000, 10000, true).
                listener.onRequestProgress(written, total, written == total);
            }
        });
        body.writeTo(counting);
        // Without this flush, bytes still held in the counting buffer would neither reach the sink
        // nor be reported.
        counting.flush();
    }
}
