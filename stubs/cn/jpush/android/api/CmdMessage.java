/* Stand-in for the JPush SDK's command result (push service, not rebuilt): the command code. */
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
}
