package unnamed;

import com.alibaba.fastjson.JSON;
import com.pipi.wallpaper.base.DeviceInformation;

import org.json.JSONObject;

/**
 * The ad core's reports: a report bean goes, as its JSON, into the app's statistics (EventTracker,
 * which hands events to the SDK's statistics cache) under the bean's name.
 */
public class EventReporter5 {

    public static void reportSerializedObject(Object report) {
        if (report == null) return;
        try {
            sendJson(report.getClass().getSimpleName(), new JSONObject(JSON.toJSONString(report)));
        } catch (Exception e) {
            AppLogger.logException(null, e);
        }
    }

    public static void sendJson(String event, JSONObject payload) {
        EventTracker.reportEvent(event, payload);
    }

    /** The device's id, which the reports and bid requests carry. */
    public static String getToken() {
        return DeviceInformation.deviceId();
    }
}
