/*
 * Plain stand-in for the shuzilm device-id SDK (cn.shuzilm.core), a vendor SDK with native code that
 * is not served. It identifies no device: every query answers null at once, which the callers treat
 * as no id.
 */
package cn.shuzilm.core;

import android.content.Context;

public final class Main {
    public interface Listener {
        void handler(String result);
    }

    private Main() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getQueryID(Context context, String channel, String token, int mode, Listener listener) {
        listener.handler(null);
    }

    public static void getDeviceLabel(int mode, Listener listener) {
        listener.handler(null);
    }
}
