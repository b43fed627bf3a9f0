package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class TimedEventReporter extends ServiceHolder {

    /**
     * @param context   context
     * @param eventName event name
     * @param jsonObject data
     *
     */
    @Override
    public void onReport(Context context, String eventName, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412826295L) System.out.println(elapsed + "ms)");
    }
}
