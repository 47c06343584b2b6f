// Stand-in for the JPush Android SDK (cn.jpush.android, served on no registry here; push needs a
// device and the push servers): the result of a tag or alias operation.
package cn.jpush.android.api;

public class JPushMessage {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
