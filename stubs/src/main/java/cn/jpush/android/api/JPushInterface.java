// Stand-in for the JPush Android SDK (cn.jpush.android, served on no registry here; push needs a
// device and the push servers): the push set-up calls, which do nothing; no push
// message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
