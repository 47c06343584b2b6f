// Stand-in for the JPush Android SDK (cn.jpush.android, served on no registry here; push needs a
// device and the push servers): the push set-up calls, which do nothing, and the names of what
// the push service delivers to the app's receiver (JPushMessageReceiver).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
