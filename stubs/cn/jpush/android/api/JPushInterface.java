/*
 * Stand-in for the JPush SDK's JPushInterface (push service, not rebuilt). Nothing registers with a
 * push server: init does nothing, the registration id stays empty, tags are not sent anywhere.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** No push server here: the device never gets a registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setBadgeNumber(Context context, int num) {
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
    }
}
