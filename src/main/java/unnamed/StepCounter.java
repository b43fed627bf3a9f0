package unnamed;

import com.blankj.utilcode.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's step count for the step widgets, from the step-counter sensor's running total that
 * StepService reports: the first total seen on a day is that day's baseline.
 */
public class StepCounter {
    private static final String BASE_KEY = "p6_step_base";
    private static final String DAY_KEY = "p6_step_day";

    public static int stepCount = 0;

    public static int getStepCount() {
        return stepCount;
    }

    public static int getTodayStep() {
        return stepCount;
    }

    public static void onSensorTotal(int total) {
        SPUtils prefs = SPUtils.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int base = prefs.getInt(BASE_KEY, -1);
        if (!today.equals(prefs.getString(DAY_KEY)) || base < 0 || total < base) {
            base = total;
            prefs.put(DAY_KEY, today);
            prefs.put(BASE_KEY, base);
        }
        stepCount = total - base;
    }
}
