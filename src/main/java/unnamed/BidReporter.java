package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * A client bidding's outcome for one loader (CompetitiveAdLoader): won or lost, and the price in
 * cents told to its network, reported with the load's record into the ad core's reports.
 */
public final class BidReporter {

    private BidReporter() {
    }

    public static void reportPlayEvent(AdPositionSettings settings, boolean won, int price) {
        try {
            JSONObject payload = settings == null ? new JSONObject() : new JSONObject(JSON.toJSONString(settings));
            payload.put("won", won);
            payload.put("price", price);
            EventReporter5.sendJson("ad_bid_result", payload);
        } catch (Exception e) {
            AppLogger.logException(null, e);
        }
    }
}
