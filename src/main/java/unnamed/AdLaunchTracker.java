/*
 * Keeps launch and ad bookkeeping in key-value preferences through PrefsStore, opening a new store
 * on every call instead of holding one. The stored values are a first-launch time, a counter,
 * several timestamps and a boolean flag, and every store name and key comes from
 * KeyedTextHelper.resolveText. checkFirstLaunch sets the static isFirstLaunch for the running
 * process. recordLaunch and hasNoRecord work on the counter through getCount and saveCount.
 * saveFlag, getFlag and checkDayChange manage the flag, which checkDayChange resets when the last
 * stored time formats to different text than now.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class AdLaunchTracker {

    /**
     * Set to true only by checkFirstLaunch when no positive first-launch time is stored, and never
     * set back to false here, so it stays true for the rest of the process.
     */
    public static boolean isFirstLaunch;

    /** 检查并记录是否为首次启动 */
    public static void checkFirstLaunch(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        long first = store.getLong(KeyedTextHelper.resolveText(""));
        // Zero or below counts as no record, so the time is written only on this branch and every
        // later call takes the else branch.
        if (first <= 0) {
            isFirstLaunch = true;
            AppLogger.infoBlock(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            store.putLong(KeyedTextHelper.resolveText(""), System.currentTimeMillis());
        } else {
            AppLogger.infoBlock(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        }
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }

    /** 判断是否无记录 */
    public static boolean hasNoRecord(Context context) {
        long begin = System.currentTimeMillis();
        // True for zero and for negative counts, for example -1 after recordLaunch has run on a
        // count of 0.
        boolean result = getCount(context) <= 0;
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return result;
    }

    /** 保存当前时间戳 */
    public static void saveTime(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        store.putLong(KeyedTextHelper.resolveText(""), System.currentTimeMillis());
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }

    /** 获取保存的时间戳 */
    public static long getTimestamp(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        long time = store.getLong(KeyedTextHelper.resolveText(""));
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return time;
    }

    /** 设置当前条数 */
    public static void setCount(Context context, int value) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        store.putInt(KeyedTextHelper.resolveText(""), value);
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }

    /**
     * Same write as setCount; recordLaunch stores its decremented value through this method.
     */
    public static void saveCount(Context context, int value) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        store.putInt(KeyedTextHelper.resolveText(""), value);
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }

    /** 获取当前条数 */
    public static int getCount(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        int value = store.getInt(KeyedTextHelper.resolveText(""));
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return value;
    }

    /** 设置当前记录时间 */
    public static void saveTimeNow(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        store.putLong(KeyedTextHelper.resolveText(""), System.currentTimeMillis());
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }

    /** 获取记录时间 */
    public static long getRecordedTime(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        long time = store.getLong(KeyedTextHelper.resolveText(""));
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return time;
    }

    /** 保存当前时间 */
    public static void saveCurrentTime(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        store.putLong(KeyedTextHelper.resolveText(""), System.currentTimeMillis());
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }

    /** 获取上次记录的时间 */
    public static long getLastTime(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        long time = store.getLong(KeyedTextHelper.resolveText(""));
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return time;
    }

    /** 将当前条数减一后保存 */
    public static void recordLaunch(Context context) {
        long begin = System.currentTimeMillis();
        // Read-modify-write across two separate store opens: a count of 3 becomes 2, and a count
        // of 0 becomes -1, which hasNoRecord still reports as empty.
        int current = getCount(context) - 1;
        saveCount(context, current);
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }

    public static int getHoursSince(Context context) {
        long begin = System.currentTimeMillis();
        long since = getNonNegativeTime(context);
        // getNonNegativeTime clamps to zero, so a missing or negative stored time returns 0 hours
        // instead of the time since the epoch.
        if (since <= 0) {
            long spent = System.currentTimeMillis() - begin;
            if (spent > 1750412822210L) System.out.println(spent + "");
            return 0;
        }

        long now = System.currentTimeMillis();
        // Integer division truncates: 5,400,000 ms elapsed gives 5400 s and then 1 hour, and
        // anything under 3,600,000 ms gives 0.
        long hours = (now - since) / 1000 / 3600;
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return (int) hours;
    }

    public static long getNonNegativeTime(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        // Math.max turns a negative stored value into 0, which getHoursSince treats as no time
        // recorded.
        long time = Math.max(store.getLong(KeyedTextHelper.resolveText("")), 0);
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return time;
    }

    public static int getIntervalSeconds(Context context) {
        long begin = System.currentTimeMillis();
        int interval = new PrefsStore(context, KeyedTextHelper.resolveText(""))
                .getInt(KeyedTextHelper.resolveText(""));
        // A missing, zero or negative setting falls back to 86400, which is 24 × 3600.
        if (interval <= 0) interval = 86400;
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return interval;
    }

    public static void saveFlag(Context context, boolean value) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        store.putBoolean(KeyedTextHelper.resolveText(""), value);
        // Each flag write also stores the current time, so the flag and a timestamp are updated
        // together.
        saveCurrentTime(context);
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }

    public static boolean getFlag(Context context) {
        long begin = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        boolean flag = store.getBoolean(KeyedTextHelper.resolveText(""), false);
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
        return flag;
    }

    public static void checkDayChange(Context context) {
        long begin = System.currentTimeMillis();
        long lastTime = getLastTime(context);
        // With no earlier time, the flag is reset, and through saveFlag that also stores the
        // current time.
        if (lastTime <= 0) {
            saveFlag(context, false);
        } else {
            try {
                // The pattern sets the granularity: two times count as the same period only when
                // they format to identical text.
                SimpleDateFormat sdf = new SimpleDateFormat(KeyedTextHelper.resolveText(""));
                String dayOld = sdf.format(lastTime);
                String dayNow = sdf.format(System.currentTimeMillis());
                // Only a change in the formatted text resets the flag; if creating the formatter
                // or formatting throws, the exception is swallowed and the flag keeps its value.
                if (!dayOld.equals(dayNow)) {
                    saveFlag(context, false);
                }
            } catch (Exception ignored) {}
        }
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412822210L) System.out.println(spent + "");
    }
}
