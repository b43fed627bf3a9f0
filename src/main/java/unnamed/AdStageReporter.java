package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * A loader's stage in the ad pools (LoaderTaskFactory reports stage 3: a loaded ad put into its pool
 * group), sent like the ad core's other reports ({@link EventReporter5}).
 */
public final class AdStageReporter {
    private AdStageReporter() {
    }

    public static void reportAdStage(AdPositionSettings settings, String group, int stage, String positionId) {
        JSONObject payload;
        try {
            payload = settings == null ? new JSONObject() : new JSONObject(JSON.toJSONString(settings));
            payload.put("group", group);
            payload.put("stage", stage);
            payload.put("position", positionId);
        } catch (Exception e) {
            payload = new JSONObject();
        }
        EventReporter5.sendJson("ad_loader_stage", payload);
    }
}
