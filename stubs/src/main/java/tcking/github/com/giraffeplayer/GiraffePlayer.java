// Stand-in for GiraffePlayer (tcking, an ijkplayer-based video player served on no registry; its
// native decoder runs on Android devices only): no renderer decodes the video here. play() asks the
// video's address on a background thread; when it answers with a body, the video "plays" on the main
// thread for the stand-in's fixed DURATION (rendering start to onInfo, the position advancing while
// not paused) and ends in onComplete; when it does not answer, play() reports the error instead.
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.net.HttpURLConnection;
import java.net.URL;

public class GiraffePlayer {

    /** How long every video plays here (ms): nothing decodes it, so its own length is not known. */
    public static final int DURATION = 5_000;
    /** MediaPlayer's info code: the first frame is shown. */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** MediaPlayer's error and extra for an address that does not answer. */
    public static final int MEDIA_ERROR_UNKNOWN = 1, MEDIA_ERROR_IO = -1004;
    private static final int STEP = 250;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable advance = this::advance;
    private Runnable onComplete;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private String url;
    private int duration = -1, position;
    private boolean paused, released;

    public GiraffePlayer(Activity activity) {
    }

    public GiraffePlayer onComplete(Runnable callback) {
        this.onComplete = callback;
        return this;
    }

    public GiraffePlayer onInfo(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
        return this;
    }

    public GiraffePlayer onError(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    public void setVideoUrl(String url) {
        this.url = url;
    }

    public void play() {
        String address = url;
        new Thread(() -> {
            boolean answers;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
                answers = c.getResponseCode() == 200 && c.getInputStream().read() != -1;
                c.disconnect();
            } catch (Exception e) {
                answers = false;
            }
            boolean playing = answers;
            main.post(() -> {
                if (released) return;
                if (!playing) {
                    if (onErrorListener != null) onErrorListener.onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    return;
                }
                duration = DURATION;
                position = 0;
                if (onInfoListener != null) onInfoListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                if (!paused) main.postDelayed(advance, STEP);
            });
        }, "GiraffePlayer").start();
    }

    private void advance() {
        position = Math.min(duration, position + STEP);
        if (position < duration) {
            main.postDelayed(advance, STEP);
        } else if (onComplete != null) {
            onComplete.run();
        }
    }

    /** -1 until the video answers (no duration yet), then DURATION. */
    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void onPause() {
        paused = true;
        main.removeCallbacks(advance);
    }

    public void onResume() {
        paused = false;
        main.removeCallbacks(advance);
        if (!released && position < duration) main.postDelayed(advance, STEP);
    }

    public void onDestroy() {
        released = true;
        main.removeCallbacks(advance);
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }
}
