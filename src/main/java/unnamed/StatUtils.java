/*
 * Helpers for cached statistics. createStat wraps an event and its JSON params in a Stat stamped
 * with the current session and time. buildUploadJson turns a batch of Stats into one JSON object
 * holding an array of rows. Each row copies the event name and session, adds the current session,
 * the batch id and the stat's own session into the parsed content, and records how long the stat
 * was cached. Also reads a list of strings from a JSON array and starts a named HandlerThread with
 * its Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatUtils {

    // Intentionally does nothing.
    public static void logMessage(String message) {
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject params) {

        Stat stat = new Stat();
        stat.sessionId = SeedProvider.getSessionId();
        stat.eventName = eventName;
        // Null params become empty content, which buildUploadJson later turns into an empty JSON
        // object.
        stat.content = params == null ? "" : params.toString();
        stat.statCacheTime = ExpiryChecker.getTime();
        // New stats start neither enabled for upload nor uploaded.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;

        return stat;
    }

    @Nullable
    public static JSONObject buildUploadJson(List<Stat> data,
                                             long uploadBatchSessionId) {

        JSONObject result = new JSONObject();
        JSONArray arr = new JSONArray();

        try {

            // Read once, so every row in the batch shares the same time and session.
            long currTime = ExpiryChecker.getTime();
            String currSession = SeedProvider.getSessionId();

            for (Stat s : data) {

                JSONObject row = new JSONObject();
                row.put(KeyedTextHelper.resolveText(""), s.eventName);
                row.put(KeyedTextHelper.resolveText(""), s.sessionId);

                JSONObject body = TextUtils.isEmpty(s.content)
                        ? new JSONObject()
                        : new JSONObject(s.content);

                body.put(KeyedTextHelper.resolveText(""), currSession);
                body.put(KeyedTextHelper.resolveText(""), uploadBatchSessionId);
                body.put(KeyedTextHelper.resolveText(""), s.sessionId);

                row.put(KeyedTextHelper.resolveText(""), body);

                // Example: cached at 1000 and built at 4000 gives 3000, in the units of
                // ExpiryChecker.getTime.
                long life = currTime - s.statCacheTime;
                row.put(KeyedTextHelper.resolveText(""), life);

                arr.put(row);
            }

            // The array is attached only after every row succeeds, so a JSONException on any row,
            // such as content that is not valid JSON, leaves result without it and the method
            // returns null. An empty list still gives an object with an empty array.
            result.put(KeyedTextHelper.resolveText(""), arr);

        } catch (JSONException e) {
            logMessage(KeyedTextHelper.resolveText("") + e);
        }

        return result.has(KeyedTextHelper.resolveText(""))
                ? result
                : null;

    }

    @Nullable
    public static List<String> parseStringList(JSONObject root) {
        if (root == null) return null;

        JSONArray arr = root.optJSONArray(KeyedTextHelper.resolveText(""));
        // A missing or empty array gives null, not an empty list.
        if (arr == null || arr.length() == 0) return null;

        List<String> out = new ArrayList<>(arr.length());
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            out.add(o.optString(KeyedTextHelper.resolveText("")));
        }

        return out;
    }

    @NonNull
    public static Handler createHandler(@NonNull String name) {
        // Passes a null callback, so messages go to the Handler's own handleMessage.
        return startHandlerThread(name, null);
    }

    @NonNull
    public static Handler startHandlerThread(@NonNull String name,
                                             @Nullable Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper can return its looper.
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }
}
