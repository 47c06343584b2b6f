// Stand-in for GiraffePlayer (tcking, an ijkplayer-based video player served on no registry; its
// native decoder runs on Android devices only): nothing is played. play() reports an error to the
// OnErrorListener, so the video never completes and onComplete never runs.
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GiraffePlayer {

    /** The error play() reports: the player is not available here. */
    public static final int ERROR_UNAVAILABLE = -1;

    private OnErrorListener onErrorListener;

    public GiraffePlayer(Activity activity) {
    }

    public GiraffePlayer onComplete(Runnable callback) {
        return this;
    }

    public GiraffePlayer onInfo(OnInfoListener onInfoListener) {
        return this;
    }

    public GiraffePlayer onError(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    public void setVideoUrl(String url) {
    }

    public void play() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onErrorListener != null) {
                onErrorListener.onError(ERROR_UNAVAILABLE, 0);
            }
        });
    }

    /** -1: no video, so no duration. */
    public int getDuration() {
        return -1;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }
}
