/*
 * Decides by sampling whether to act on status reports, but only for keys that reportDetail has
 * marked for the current day. reportDetail marks a key when it sees targetCode with content equal
 * to tag, and unmarks it on any other code or content. reportStatus then returns 5 for a marked
 * key with probability sampleRate percent, else 0. Both report methods do nothing until
 * updateConfig is given a non-empty event list, since enabled starts false. The marked set is
 * cleared when the day of month changes.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SampledStatReporter implements AdReporter {

    /**
     * Percent compared against a draw in 0..99, so 0 never samples and 100 or more always does.
     */
    private int sampleRate;
    private List<String> allowedEvents;

    private final int targetCode = 20001;
    private final String tag = KeyedTextHelper.resolveText("");

    /**
     * -1 until the first day check, which only records the day and clears nothing.
     */
    private int lastDay = -1;

    private Set<String> dailyRecorded = new HashSet<>();
    private boolean enabled = false;

    // Clears the recorded keys whenever the day of month changes.
    private void resetDailyIfNeeded() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        if (lastDay == -1) {
            lastDay = today;
            return;
        }

        // Only the day of month is compared, so going from the 5th of one month to the 5th of the
        // next keeps the old keys.
        if (lastDay != today) {
            dailyRecorded.clear();
            lastDay = today;
        }
    }

    private String normalizeKey(String pkgOrPid) {
        return pkgOrPid;
    }

    @Override
    public int reportStatus(String pkgOrPlacement,
                            String type,
                            String action,
                            boolean always,
                            boolean forceUpload) {

        if (!enabled) return 0;
        if (!KeyedTextHelper.resolveText("").equals(type)) return 0;

        // Reports flagged always or forceUpload are skipped and get 0.
        if (always || forceUpload) return 0;

        if (TextUtils.isEmpty(action)) return 0;
        if (allowedEvents == null || !allowedEvents.contains(action)) return 0;

        resetDailyIfNeeded();

        String key = normalizeKey(pkgOrPlacement);

        // Only keys marked today by reportDetail go on to sampling.
        if (!dailyRecorded.contains(key)) {
            return 0;
        }

        // Example: with sampleRate 30, draws 0..29 return 5 and draws 30..99 fall through to 0;
        // both branches log.
        int rand = new Random().nextInt(100);
        if (rand < sampleRate) {

            HandlerDispatcher.getInstance().log(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("") + pkgOrPlacement
            );

            return 5;
        } else {

            HandlerDispatcher.getInstance().log(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("") + pkgOrPlacement
            );
        }

        return 0;
    }

    public void updateConfig(int rate, List<String> events) {

        this.sampleRate = rate;
        this.allowedEvents = events;

        // True only for a non-null, non-empty list; null or empty turns both report methods off.
        this.enabled = (events != null && events.size() > 0);

        String eventStr = events != null ? events.toString() : KeyedTextHelper.resolveText("");

        HandlerDispatcher.getInstance().log(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("") + rate +
                        KeyedTextHelper.resolveText("") + eventStr +
                        KeyedTextHelper.resolveText("") +
                        KeyedTextHelper.resolveText(enabled ? "" : "") +
                        KeyedTextHelper.resolveText("")
        );
    }

    @Override
    public void reportError(String s1, String s2, String s3) {

    }

    @Override
    public void reportDetail(String action,
                             String key,
                             String type,
                             int code,
                             String content) {

        if (!enabled) return;
        if (!KeyedTextHelper.resolveText("").equals(type)) return;

        resetDailyIfNeeded();

        String normalizedKey = normalizeKey(key);

        // A match marks the key once per day; a repeated match does nothing and logs nothing.
        if (code == targetCode && tag.equals(content)) {

            if (!dailyRecorded.contains(normalizedKey)) {

                dailyRecorded.add(normalizedKey);

                HandlerDispatcher.getInstance().log(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("") + key + "   " + action
                );
            }

        } else {

            // Any other code or content unmarks the key, so reportStatus returns 0 for it until a
            // new match.
            if (dailyRecorded.contains(normalizedKey)) {

                dailyRecorded.remove(normalizedKey);

                HandlerDispatcher.getInstance().log(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("") + key + "   " + action +
                                code +
                                "  " + content
                );
            }
        }
    }
}
