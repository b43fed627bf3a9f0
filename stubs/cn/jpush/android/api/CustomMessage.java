/*
 * Stand-in for the JPush SDK's custom (pass-through) message: the text and the JSON extra that
 * JPushMessageReceiver.onMessage hands to the app.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
