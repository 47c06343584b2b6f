// Stand-in for the JPush Android SDK (cn.jpush.android, served on no registry here; push needs a
// device and the push servers): a command result message.
package cn.jpush.android.api;

public class CmdMessage {
}
