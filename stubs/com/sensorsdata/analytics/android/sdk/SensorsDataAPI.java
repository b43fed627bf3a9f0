/*
 * Plain stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk): an analytics
 * service is not rebuilt: every call is accepted and nothing is recorded or sent.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void identify(String id) {
    }

    public void enableLog(boolean enable) {
    }

    public void profileSetOnce(JSONObject properties) {
    }

    public void trackInstallation(String eventName) {
    }

    public void addEventListener(SAEventListener listener) {
    }

    public void flush() {
    }

    public void trackFragmentAppViewScreen() {
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
    }

    public void registerSuperProperties(JSONObject properties) {
    }
}
