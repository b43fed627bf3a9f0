package unnamed;

import android.content.Context;

/** The ad limits of {@link AdConfigService2}: the app's start config sets none, so none is reported. */
public class AdConfigService2Impl implements AdConfigService2 {
    @Override
    public int getDailyLimit(Context context) {
        return 0;
    }

    @Override
    public int getHourlyLimit(Context context) {
        return 0;
    }
}
