/* Plain stand-in for the Sensors Analytics SDK's event listener (not rebuilt: see SensorsDataAPI). */
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

public interface SAEventListener {
    void trackEvent(JSONObject event);

    void login();

    void identify();

    void resetAnonymousId();

    void logout();
}
