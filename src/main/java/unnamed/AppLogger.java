/*
 * Static logging facade over android.util.Log that drops every call until setEnabled(true) and
 * then asks TagFilter about the caller's raw tag. Accepted tags go through addPrefix. The debug,
 * verbose, info and warn paths then ask ConfigStore whether the prefixed tag is on for the given
 * level, and the overloads without a level pass NO_LEVEL. Debug, verbose and info split long text
 * into MAX_LENGTH-sized Log calls. The info and error file variants also hand a CRLF-terminated
 * line to FileUtils2.writeFileAsync. Every method times itself and prints the elapsed milliseconds
 * only past a fixed threshold, which never changes what is logged.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

public class AppLogger {

    /**
     * Resolved once at class load. addPrefix compares tags against this value, but the text it
     * prepends is resolved again on each call.
     */
    private static final String PREFIX = KeyedTextHelper.resolveText("");
    /**
     * Size in chars of each chunk written by the splitting loops in debugLevel, verboseLevel and
     * infoFileLevel.
     */
    public static final int MAX_LENGTH = 4000;
    /**
     * The loops run while count <= MAX_SEGMENTS, so up to five full chunks are written before the
     * remainder goes out in one final call.
     */
    public static final int MAX_SEGMENTS = 4;
    /**
     * Master switch read by isLoggable. It is false by default, so nothing is logged until
     * setEnabled(true) is called.
     */
    private static boolean enabled = false;
    /**
     * Level handed to ConfigStore.isLevelEnabled by debug, verbose, infoFile and warn when the
     * caller gives no explicit level.
     */
    private static final int NO_LEVEL = -1;

    /**
     * Builds a TagLogger for the given tag, which may be null, and returns it.
     */
    static public TagLogger createLogger(@Nullable String tag) {
        long startTime = System.currentTimeMillis();
        TagLogger logger = new TagLogger(tag);
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        // Elapsed time reaches standard output only above this fixed threshold. The same check
        // closes every method below and has no effect on logging.
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
        return logger;
    }

    /**
     * 为 tag 补上统一前缀，已带 {@link #PREFIX} 的 tag 原样返回
     */
    private static String addPrefix(String tag) {
        long startTime = System.currentTimeMillis();
        String prefixedTag;
        // TextUtils.isEmpty covers both null and zero-length tags, so a missing tag yields only
        // the resolved text with nothing appended.
        if (TextUtils.isEmpty(tag)) {
            prefixedTag = KeyedTextHelper.resolveText("");
            long endTime = System.currentTimeMillis();
            long statisticsTime = endTime - startTime;
            if (statisticsTime > 1750412825699L) {
                System.out.println(statisticsTime + "");
            }
            return prefixedTag;
        } else if (tag.startsWith(PREFIX)) {
            prefixedTag = tag;
            long endTime = System.currentTimeMillis();
            long statisticsTime = endTime - startTime;
            if (statisticsTime > 1750412825699L) {
                System.out.println(statisticsTime + "");
            }
            return prefixedTag;
        } else {
            // Any other tag gets the resolved text prepended.
            prefixedTag = KeyedTextHelper.resolveText("") + tag;
            long endTime = System.currentTimeMillis();
            long statisticsTime = endTime - startTime;
            if (statisticsTime > 1750412825699L) {
                System.out.println(statisticsTime + "");
            }
            return prefixedTag;
        }
    }

    /**
     * Debug entry that hands the throwable to Log.d. Unlike debugLevel, it asks ConfigStore
     * nothing and does no splitting, and a null message drops the throwable as well.
     */
    public static void debugThrowable(String tag,String msg, Throwable tr){
        long startTime = System.currentTimeMillis();
        String prefixedTag;
        if (isLoggable(tag)) {
            prefixedTag = addPrefix(tag);
            if (msg == null) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }
                Log.d(prefixedTag, msg,tr);
        }
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * ================ Debug level ================
     */
    public static void debug(String tag, String msg) {
        long startTime = System.currentTimeMillis();
        debugLevel(tag, msg, NO_LEVEL);
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * The gate order matters. isLoggable sees the raw tag, then the tag is prefixed, then a null
     * message returns silently, and only after that is ConfigStore asked about the prefixed tag at
     * this level.
     */
    public static void debugLevel(String tag, String msg, int level) {
        long startTime = System.currentTimeMillis();
        String prefixedTag;
        if (isLoggable(tag)) {
            prefixedTag = addPrefix(tag);
            if (msg == null) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }
            if (!ConfigStore.isLevelEnabled(prefixedTag, level)) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }


            // Chunking example: a 9,000-char message logs 4,000, then 4,000, then the last 1,000.
            // A 25,000-char message logs five 4,000-char chunks, after which count reaches 5 and
            // ends the loop, then logs the 5,000-char rest in one call.
            int count = 0;
            while (msg.length() > MAX_LENGTH && count <= MAX_SEGMENTS) {
                Log.d(prefixedTag, msg.substring(0, MAX_LENGTH));
                // msg is reassigned to the tail, so the Log call after the loop writes whatever is
                // left, and that can still be longer than MAX_LENGTH.
                msg = msg.substring(MAX_LENGTH);
                count++;
            }

            Log.d(prefixedTag, msg);
        }
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * ================ verbose level ================
     */
    public static void verbose(String tag, String msg) {
        long startTime = System.currentTimeMillis();
        verboseLevel(tag, msg, NO_LEVEL);
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Same gating and chunking as debugLevel, written through Log.v instead.
     */
    public static void verboseLevel(String tag, String msg, int level) {
        long startTime = System.currentTimeMillis();
        String prefixedTag;
        if (isLoggable(tag)) {
            prefixedTag = addPrefix(tag);
            if (msg == null) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }
            if (!ConfigStore.isLevelEnabled(prefixedTag, level)) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }


            // Same five-chunk cap as in debugLevel.
            int count = 0;
            while (msg.length() > MAX_LENGTH && count <= MAX_SEGMENTS) {
                Log.v(prefixedTag, msg.substring(0, MAX_LENGTH));
                msg = msg.substring(MAX_LENGTH);
                count++;
            }

            Log.v(prefixedTag, msg);
        }
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * ================ info level ================
     */
    public static void info(String tag, String msg) {
        long startTime = System.currentTimeMillis();
        // Delegates with saveToFile false, so plain info never touches the file.
        infoFile(tag, msg, false);
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Level-aware info that never writes a file copy.
     */
    public static void infoLevel(String tag, String msg, int level) {
        long startTime = System.currentTimeMillis();
        infoFileLevel(tag, msg, level, false);
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Info without a level, where saveToFile alone decides whether a file copy is written.
     */
    public static void infoFile(String tag, String msg, boolean saveToFile) {
        long startTime = System.currentTimeMillis();
        infoFileLevel(tag, msg, NO_LEVEL, saveToFile);
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Every info method ends up here, so the gates and chunking for the whole info family live in
     * this one method.
     */
    public static void infoFileLevel(String tag, String msg, int level, boolean saveToFile) {
        long startTime = System.currentTimeMillis();
        String prefixedTag;
        if (isLoggable(tag)) {
            prefixedTag = addPrefix(tag);
            if (msg == null) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }
            if (!ConfigStore.isLevelEnabled(prefixedTag, level)) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }

            // The file copy is queued before chunking, so the file gets the whole message on one
            // CRLF-terminated line while Logcat gets the split pieces.
            if (saveToFile) {
                FileUtils2.writeFileAsync(StoragePaths.ExternalStorageDirs.packageDir, KeyedTextHelper.resolveText("") + prefixedTag + KeyedTextHelper.resolveText("") + msg + "\r\n");
            }
            int count = 0;
            while (msg.length() > MAX_LENGTH && count <= MAX_SEGMENTS) {
                Log.i(prefixedTag, msg.substring(0, MAX_LENGTH));
                msg = msg.substring(MAX_LENGTH);
                count++;
            }

            Log.i(prefixedTag, msg);
        }
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Reports the switch last set by setEnabled.
     */
    public static boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        boolean rc = enabled;
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
        return rc;
    }

    /**
     * ================ error level ================
     */
    public static void error(String tag, String msg) {
        long startTime = System.currentTimeMillis();
        errorToFile(tag, msg, false);
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Error entry that never asks ConfigStore about a level. It writes the whole message with one
     * Log.e call, then adds the optional file copy.
     */
    public static void errorToFile(String tag, String msg, boolean saveToFile) {
        long startTime = System.currentTimeMillis();
        String prefixedTag;
        if (isLoggable(tag)) {
            prefixedTag = addPrefix(tag);
            if (msg == null) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }
            Log.e(prefixedTag, msg);
            if (saveToFile) {
                FileUtils2.writeFileAsync(StoragePaths.ExternalStorageDirs.packageDir, KeyedTextHelper.resolveText("") + prefixedTag + KeyedTextHelper.resolveText("") + msg + "\r\n");
            }
        }
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Turns all output on or off at once. When on, the tag filter and level checks still apply to
     * each call.
     */
    public static void setEnabled(boolean value) {
        long startTime = System.currentTimeMillis();
        enabled = value;
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Returns false whenever logging is disabled. Otherwise it asks TagFilter about the unprefixed
     * tag, so filter entries must match what callers pass, not the prefixed form.
     */
    private static boolean isLoggable(String tag) {
        long startTime = System.currentTimeMillis();
        if (enabled) {
            boolean rc = !TagFilter.getInstance().isFiltered(tag);
            long endTime = System.currentTimeMillis();
            long statisticsTime = endTime - startTime;
            if (statisticsTime > 1750412825699L) {
                System.out.println(statisticsTime + "");
            }
            return rc;
        } else {
            long endTime = System.currentTimeMillis();
            long statisticsTime = endTime - startTime;
            if (statisticsTime > 1750412825699L) {
                System.out.println(statisticsTime + "");
            }
            return false;
        }
    }

    /**
     * ================ warn level ================
     */
    public static void warn(String tag, String msg) {
        long startTime = System.currentTimeMillis();
        warnLevel(tag, msg, NO_LEVEL);
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Same gates as debugLevel, but the message goes to Log.w in a single call with no chunking.
     */
    public static void warnLevel(String tag, String msg, int level) {
        long startTime = System.currentTimeMillis();
        String prefixedTag;
        if (isLoggable(tag)) {
            prefixedTag = addPrefix(tag);
            if (msg == null) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }
            if (!ConfigStore.isLevelEnabled(prefixedTag, level)) {
                long endTime = System.currentTimeMillis();
                long statisticsTime = endTime - startTime;
                if (statisticsTime > 1750412825699L) {
                    System.out.println(statisticsTime + "");
                }
                return;
            }
            Log.w(prefixedTag, msg);
        }
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * throwable must be non-null because getMessage is called on it. A throwable without a message
     * prints its stack trace to standard error, not to Log. One with a message goes through error,
     * which runs isLoggable again.
     */
    public static void logException(String tag, Throwable throwable) {
        long startTime = System.currentTimeMillis();
        if (isLoggable(tag)) {
            String message = throwable.getMessage();
            if (message == null) {
                throwable.printStackTrace();
            } else {
                error(tag, message);
            }
        }
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }


    /**
     * Writes five info lines with the given text in the middle one. Each line passes the enable,
     * tag and level checks on its own.
     */
    public static void infoBlock(String tag, String text) {
        long startTime = System.currentTimeMillis();
        info(tag, KeyedTextHelper.resolveText(""));
        info(tag, KeyedTextHelper.resolveText(""));
        info(tag, KeyedTextHelper.resolveText("") + text);
        info(tag, KeyedTextHelper.resolveText(""));
        info(tag, KeyedTextHelper.resolveText(""));
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

    /**
     * Warn-level counterpart of infoBlock, with the same five-line layout sent through warn.
     */
    public static void warnBlock(String tag, String text) {
        long startTime = System.currentTimeMillis();
        warn(tag, KeyedTextHelper.resolveText(""));
        warn(tag, KeyedTextHelper.resolveText(""));
        warn(tag, KeyedTextHelper.resolveText("") + text);
        warn(tag, KeyedTextHelper.resolveText(""));
        warn(tag, KeyedTextHelper.resolveText(""));
        long endTime = System.currentTimeMillis();
        long statisticsTime = endTime - startTime;
        if (statisticsTime > 1750412825699L) {
            System.out.println(statisticsTime + "");
        }
    }

}
