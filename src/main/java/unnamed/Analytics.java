package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Records how long one of the SDK's steps took, with the id it ended with. */
public final class Analytics {
    private Analytics() {
    }

    public static void trackDuration(String event, String id, long durationMs) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("duration_ms", durationMs);
        } catch (JSONException ignored) {
        }
        EventTracker.report(event, params);
    }
}
