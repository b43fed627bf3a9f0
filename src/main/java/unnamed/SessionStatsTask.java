package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports how long the app has been in use and how often it was opened today ({@link ActivityTracker}). */
public class SessionStatsTask implements Runnable {
    public static final String EVENT_SESSION = "app_session";
    private final long durationMs;
    private final int launchesToday;

    public SessionStatsTask(long durationMs, int launchesToday) {
        this.durationMs = durationMs;
        this.launchesToday = launchesToday;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            params.put("duration_ms", durationMs);
            params.put("launches_today", launchesToday);
        } catch (JSONException ignored) {
        }
        EventTracker.report(EVENT_SESSION, params);
    }
}
