/* Plain stand-in for the Sensors Analytics SDK's track callback (not rebuilt: see SensorsDataAPI). */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject eventProperties);
}
