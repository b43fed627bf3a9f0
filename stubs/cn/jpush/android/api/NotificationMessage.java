/* Stand-in for the JPush SDK's notification message (push service, not rebuilt); the app reads nothing from it. */
package cn.jpush.android.api;

public class NotificationMessage {
}
