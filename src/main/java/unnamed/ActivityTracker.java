/*
 * Measures how long activities stay resumed after a given target activity is first resumed, and
 * counts that activity's launches per day of the year. The lifecycle callbacks onResume, onPause
 * and onActivityLaunched feed it, and the first onResume of the target activity creates a
 * TaskScheduler carrying a ReportTask. Each ReportTask run stores the elapsed time and the daily
 * counter through PrefsStore and hands them to a SessionStatsTask. It then restarts the clock
 * through reportSession and markActive on BackgroundExecutor. The callbacks and the report path
 * share activeSince, totalDuration and pendingReset, and an activeSince of 0 means no stretch is
 * being timed.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class ActivityTracker {
    private final String targetClassName;
    private PrefsStore store;
    /**
     * Launch count for the day held in dayOfYear; saveCounters persists both and initStore reloads
     * them.
     */
    private int countToday;
    private int dayOfYear;
    private long totalDuration;
    /**
     * Wall-clock start of the current timed stretch; 0 means not timing, which sends the next
     * onResume into its start branch.
     */
    private long activeSince;
    private TaskScheduler timer;
    /**
     * Set by onPause so the next markActive zeroes activeSince instead of restarting the clock.
     */
    private boolean pendingReset;
    /**
     * Both values are milliseconds: 180000 is 3 minutes between reports and 60000 is a 1-minute
     * first delay.
     */
    private static final int PERIOD_MS = 180000;
    private static final int INITIAL_DELAY_MS = 60000;
    public static final String KEY_TIME = KeyedTextHelper.resolveText("");
    public static final String KEY_COUNT = KeyedTextHelper.resolveText("");
    public static final String KEY_SUFFIX = KeyedTextHelper.resolveText("");
    /**
     * Empty as shown, so isIgnored returns false for every name.
     */
    public static final String[] IGNORED_NAMES = new String[0];
    /**
     * One shared Runnable instance, handed out by getReportRunnable each time a report runs.
     */
    private final Runnable reportRunnable = () -> reportSession();

    public ActivityTracker(String className) {
        this.targetClassName = className;
        totalDuration = 0;
        activeSince = 0;
        pendingReset = false;
        initStore();
    }

    private void initStore() {
        long startMillis = System.currentTimeMillis();
        store = new PrefsStore(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));
        countToday = store.getInt(KeyedTextHelper.resolveText(""));
        dayOfYear = store.getInt(KeyedTextHelper.resolveText(""));
        // Only the day of the year is compared, so a stored day from an earlier year with the same
        // number counts as today.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A new day discards the stored count, e.g. stored day 120 with count 4, read on day 121,
        // gives count 0 and day 121.
        if (dayOfYear != currentDay) {
            countToday = 0;
            dayOfYear = currentDay;
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821557L) System.out.println(elapsed + "");
    }

    private boolean hasTimer() {
        long startMillis = System.currentTimeMillis();
        // The timer is never set back to null in this class, so once onResume creates it this
        // stays true.
        boolean _r = timer != null;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821559L) System.out.println(elapsed + "");
        return _r;
    }

    private boolean isTrackedActivity(Activity activity) {
        long startMillis = System.currentTimeMillis();
        // Compares the full canonical name against the name given to the constructor.
        boolean _r = activity.getClass().getCanonicalName().equals(targetClassName);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821560L) System.out.println(elapsed + "");
        return _r;
    }

    private boolean isIgnored(String name) {
        long startMillis = System.currentTimeMillis();
        for (String ignored : IGNORED_NAMES) {
            if (name.contains(ignored)) {
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1750412821560L) System.out.println(elapsed + "");
                return true;
            }
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821560L) System.out.println(elapsed + "");
        return false;
    }

    private void markActive() {
        long startMillis = System.currentTimeMillis();
        // After a reset request the clock stays stopped until an onResume starts a new stretch.
        if (pendingReset) {
            pendingReset = false;
            activeSince = 0;
        } else {
            activeSince = System.currentTimeMillis();
        }
        // Both branches clear the measured duration, because the report that just ran already sent
        // it.
        totalDuration = 0;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821561L) System.out.println(elapsed + "");
    }

    private long getActiveElapsed() {
        long startMillis = System.currentTimeMillis();
        // With activeSince at 0 this returns the current epoch milliseconds rather than a stretch
        // length.
        long _r = System.currentTimeMillis() - activeSince;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821562L) System.out.println(elapsed + "");
        return _r;
    }

    private int getTotalSeconds() {
        long startMillis = System.currentTimeMillis();
        // Integer division drops the fraction, e.g. 125900 ms gives 125.
        int _r = (int) (totalDuration / 1000);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821562L) System.out.println(elapsed + "");
        return _r;
    }

    private void incrementCount(boolean confirmed) {
        long startMillis = System.currentTimeMillis();
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Unlike initStore, a day change sets the count to 1 even when confirmed is false, e.g.
        // count 4 on day 120, called with false on day 121, gives 1.
        if (dayOfYear == currentDay) {
            if (confirmed) countToday++;
        } else {
            countToday = 1;
            dayOfYear = currentDay;
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821558L) System.out.println(elapsed + "");
    }

    private void saveCounters() {
        long startMillis = System.currentTimeMillis();
        store.putInt(KeyedTextHelper.resolveText(""), countToday);
        store.putInt(KeyedTextHelper.resolveText(""), dayOfYear);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821559L) System.out.println(elapsed + "");
    }

    private void saveSession() {
        long startMillis = System.currentTimeMillis();
        totalDuration = getActiveElapsed();
        // False, so this only rolls the counter over to a new day and never counts a launch.
        incrementCount(false);
        saveCounters();
        // SessionStatsTask receives the duration in milliseconds, not seconds.
        TaskExecutor.execute(new SessionStatsTask(totalDuration, countToday));
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821560L) System.out.println(elapsed + "");
    }

    private void reportSession() {
        long startMillis = System.currentTimeMillis();
        AppLogger.info(KEY_TIME, KeyedTextHelper.resolveText(""));
        // Restarting here opens the next measured stretch after each report, unless onPause asked
        // for a reset.
        markActive();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821562L) System.out.println(elapsed + "");
    }

    public void onResume(Activity activity, int configChanges) {
        long startMillis = System.currentTimeMillis();
        // Only the target activity can create the timer; after that, resumes of any activity reuse
        // it.
        if (timer == null && isTrackedActivity(activity)) {
            timer = new TaskScheduler();
            timer.schedule(new ReportTask(), INITIAL_DELAY_MS, PERIOD_MS);
            AppLogger.info(KEY_TIME, KeyedTextHelper.resolveText(""));
        }
        if (hasTimer()) {
            AppLogger.info(KEY_TIME, KeyedTextHelper.resolveText(""));
            // A running stretch is not restarted; the duration is only refreshed for the log.
            if (activeSince != 0) {
                totalDuration = getActiveElapsed();
                AppLogger.info(KEY_TIME, KeyedTextHelper.resolveText("") + getTotalSeconds() + KeyedTextHelper.resolveText(""));
            } else {
                String name = activity.getClass().getSimpleName();
                if (!isIgnored(name)) {
                    activeSince = System.currentTimeMillis();
                    // dispatch is reached only when a new stretch starts.
                    if (timer != null) timer.dispatch();
                    AppLogger.info(KEY_TIME, KeyedTextHelper.resolveText(""));
                } else {
                    AppLogger.warn(KEY_TIME, KeyedTextHelper.resolveText("") + name);
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821559L) System.out.println(elapsed + "");
    }

    public void onActivityLaunched(Activity activity) {
        long startMillis = System.currentTimeMillis();
        if (!isTrackedActivity(activity)) {
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1750412821558L) System.out.println(elapsed + "");
            return;
        }
        // True, so a launch on the same day increments the counter, which is saved straight away.
        incrementCount(true);
        saveCounters();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821558L) System.out.println(elapsed + "");
    }

    public void onPause(Activity activity, int configChanges) {
        long startMillis = System.currentTimeMillis();
        if (!hasTimer()) {
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1750412821559L) System.out.println(elapsed + "");
            return;
        }
        // Captured before the configChanges check so the closing log reports the stretch either
        // way.
        totalDuration = getActiveElapsed();
        // A nonzero configChanges skips the reset and the runTask call, so the stretch keeps
        // going.
        if (configChanges == 0) {
            String name = activity.getClass().getSimpleName();
            if (isIgnored(name)) {
                AppLogger.warn(KEY_TIME, KeyedTextHelper.resolveText("") + activity.getClass().getSimpleName());
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1750412821559L) System.out.println(elapsed + "");
                return;
            }
            AppLogger.info(KEY_TIME, KeyedTextHelper.resolveText(""));
            // The next markActive, which reportSession calls, then zeroes activeSince so the
            // following onResume starts a fresh stretch.
            pendingReset = true;
            timer.runTask();
        }
        AppLogger.info(KEY_TIME, KeyedTextHelper.resolveText("") + getTotalSeconds() + KeyedTextHelper.resolveText(""));
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821560L) System.out.println(elapsed + "");
    }

    public class ReportTask implements Runnable {
        private ReportTask() {}
        @Override
        public void run() {
            long startMillis = System.currentTimeMillis();
            // Saving happens first; reportSession, which restarts the clock, is only posted
            // afterwards.
            flushSession(ActivityTracker.this);
            BackgroundExecutor.execute(getReportRunnable(ActivityTracker.this));
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1750412821552L) System.out.println(elapsed + "");
        }
    }

    /**
     * Static entry point through which the inner ReportTask reaches the private saveSession.
     */
    public static void flushSession(ActivityTracker tracker) {
        long startMillis = System.currentTimeMillis();
        tracker.saveSession();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821563L) System.out.println(elapsed + "");
    }

    public static Runnable getReportRunnable(ActivityTracker tracker) {
        long startMillis = System.currentTimeMillis();
        Runnable _r = tracker.reportRunnable;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1750412821563L) System.out.println(elapsed + "");
        return _r;
    }
}
