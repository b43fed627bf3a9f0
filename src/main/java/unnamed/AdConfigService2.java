package unnamed;

import android.content.Context;

/**
 * The ad limits the SDK's ad reports carry ({@link AdStatsReporter}): a daily count and an hourly
 * interval; a value of 0 or less is not reported.
 */
public interface AdConfigService2 {
    int getDailyLimit(Context context);

    int getHourlyLimit(Context context);
}
