/*
 * Receives the outcome of a video preload started by NativeFeedAdLoader. Both the cached and the
 * cache-failed outcomes are accepted with no further action.
 */
package com.zj.zjsdk.nativead.fullvideo;

import com.qq.e.ads.nativ.VideoPreloadListener;

final class VideoPreloadCallback implements VideoPreloadListener {

            final NativeFeedAdLoader owner;

            VideoPreloadCallback(NativeFeedAdLoader owner) {
                this.owner = owner;
            }

            @Override
            public final void onVideoCacheFailed(int errorCode, String errorMsg) {
            }

            @Override
            public final void onVideoCached() {
            }
        }
