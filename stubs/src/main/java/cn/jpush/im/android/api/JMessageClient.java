// Stand-in for the JMessage (JIM) Android SDK (cn.jpush.im, served on no registry here; chat needs a
// device and the chat servers): nobody is signed in, and register and
// login answer that the chat service is unavailable.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    /** What register and login answer: the service cannot be reached. */
    public static final int UNAVAILABLE = -1;

    public static Object getMyInfo() {
        return null;
    }

    public static void register(String userName, String password, BasicCallback callback) {
        unavailable(callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        unavailable(callback);
    }

    private static void unavailable(BasicCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.gotResult(UNAVAILABLE, "chat service not available"));
    }
}
