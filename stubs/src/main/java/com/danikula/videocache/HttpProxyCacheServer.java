// Stand-in for AndroidVideoCache (com.danikula:videocache, not served here): no local caching
// proxy runs; the proxy URL for a video is the video's own URL, so the player streams it directly.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {

    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder cacheDirectory(File file) {
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
