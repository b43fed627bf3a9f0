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

    /** A loader's state change in its pool (1: its ad is already on show elsewhere). */
    public static void reportState(AdPositionSettings settings, int state) {
        JSONObject payload = toJson(settings);
        try {
            payload.put("state", state);
        } catch (Exception ignored) {
        }
        sendJson("ad_loader_state", payload);
    }

    /** A loader leaving its pool group: the group, the kind (1 expired, 2 used, 3 error), its source and the error's label. */
    public static void reportDetailedAd(AdPositionSettings settings, String group, int type, String sourceId, String label) {
        JSONObject payload = toJson(settings);
        try {
            payload.put("group", group);
            payload.put("type", type);
            payload.put("source", sourceId);
            payload.put("label", label);
        } catch (Exception ignored) {
        }
        sendJson("ad_loader_removed", payload);
    }

    // members used by AdWaterfallManager
    /** A loader's event in its layer, by its code (500: its bid was not in within the wait) and label. */
    public static void reportEvent(AdPositionSettings settings, int code, String label) {
        JSONObject payload = toJson(settings);
        try {
            payload.put("code", code);
            payload.put("label", label);
        } catch (Exception ignored) {
        }
        sendJson("ad_loader_event", payload);
    }

    // members used by AdFallback
    /** A fault in a layer's loader chain (1: the chain looped and was cut), with the chain's trace. */
    public static void reportCode(int code, String trace) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("code", code);
            payload.put("trace", trace);
        } catch (Exception ignored) {
        }
        sendJson("ad_chain_fault", payload);
    }

    private static JSONObject toJson(Object bean) {
        try {
            return bean == null ? new JSONObject() : new JSONObject(JSON.toJSONString(bean));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    // members used by AdPreloader: a position load's record at its request, its load's start, and its waterfall's result
    public static void reportRequest(AdPositionSettings settings) {
        sendJson("ad_load_request", toJson(settings));
    }

    public static void reportLoadStart(AdPositionSettings settings) {
        sendJson("ad_load_start", toJson(settings));
    }

    public static void reportWaterfall(AdPositionSettings settings) {
        sendJson("ad_load_waterfall", toJson(settings));
    }
}
