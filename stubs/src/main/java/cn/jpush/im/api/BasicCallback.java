// Stand-in for the JMessage (JIM) Android SDK (cn.jpush.im, served on no registry here; chat needs a
// device and the chat servers): the result callback of a chat request.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
