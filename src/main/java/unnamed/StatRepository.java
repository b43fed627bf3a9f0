package unnamed;

import com.talratra.guang.statistics.cache.StatCacheManager;
import com.talratra.guang.statistics.cache.repository.Stat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a batch of stored events ({@link StatUtils#buildUploadJson}) through the SDK's report
 * request ({@link EventReporter#postBatch}); the server's answer goes to the callback. A batch that
 * fails stays marked as being sent until the stat cache's next start sets it back to unsent.
 */
public class StatRepository {
    private final JsonCallback callback;

    public StatRepository(JsonCallback callback) {
        this.callback = callback;
    }

    public void upload(List<Stat> stats) {
        if (stats == null || stats.isEmpty()) {
            return;
        }
        JSONObject body = StatUtils.buildUploadJson(stats, System.currentTimeMillis());
        if (body == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(KeyedTextHelper.resolveText(""), body.toString());
        new EventReporter(StatCacheManager.getContext()).postBatch(params,
                callback::onResult,
                error -> AppLogger.warn(null, KeyedTextHelper.resolveText("") + error));
    }
}
