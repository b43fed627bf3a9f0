/*
 * Caps how many qualifying ad events may happen within a sliding time window. reportError records
 * a pending key built from its first two arguments, and reportDetail turns a matching pending key
 * into a timestamp on a queue. reportStatus counts queued timestamps plus still-pending keys
 * against maxCount, answering 6 when the cap is reached and 0 otherwise. setLimits must first
 * receive two positive values; until then every report method returns at once without touching the
 * key set or timestamp queue, which are the state these methods share.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class DefaultRateLimiter implements AdReporter {
    /**
     * Window length in seconds; evictExpired multiplies it by 1000 to compare it against
     * elapsedRealtime milliseconds.
     */
    private int windowSeconds = 0;
    private int maxCount = 0;
    /**
     * Pending keys from reportError not yet matched by reportDetail; being a set, the same key
     * recorded twice counts once.
     */
    private Set keys = new HashSet();
    /**
     * Completion times from SystemClock.elapsedRealtime, appended in call order so the head is the
     * oldest entry, which lets evictExpired stop at the first entry still inside the window.
     */
    private LinkedList<Long> timestamps = new LinkedList();
    /**
     * True only when setLimits last received both a positive window and a positive maxCount.
     */
    private boolean enabled = false;

    /**
     * Drops head entries at least one window old, using elapsedRealtime like reportDetail so
     * wall-clock changes do not shift entries. Example: window 60 s, entries at 10000 and 50000
     * ms, now 75000 ms: 65000 ≥ 60000 removes the first, 25000 stops the loop, leaving one entry.
     */
    private void evictExpired() {
        long start = System.currentTimeMillis();
        Long entry = timestamps.peekFirst();
        while (entry != null && SystemClock.elapsedRealtime() - entry >= (windowSeconds * 1000)) {
            timestamps.poll();
            entry = timestamps.peekFirst();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821929L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Joins the two arguments around a separator text from KeyedTextHelper; reportError and
     * reportDetail must pass matching pairs for a pending key to be found and removed.
     */
    private String buildKey(String adType, String networkId) {
        long start = System.currentTimeMillis();
        String result = adType + KeyedTextHelper.resolveText("") + networkId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821929L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns 0 without counting when limiting is off, when networkId differs from the resolved
     * text, or when allowed is already true; otherwise it evicts expired entries first so the
     * count reflects only the current window.
     */
    @Override
    public int reportStatus(String requestId, String networkId, String adType, boolean allowed, boolean conditional) {
        long start = System.currentTimeMillis();
        if (!enabled) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412821928L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        if (!KeyedTextHelper.resolveText("").equals(networkId)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412821928L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        if (allowed) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412821928L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        evictExpired();
        // Pending keys count as well as completed ones, so events still awaiting reportDetail
        // already use up capacity. Example: maxCount 3 with 2 timestamps and 1 pending key gives
        // 3, which reaches the cap.
        int currentCount = timestamps.size() + keys.size();
        // Builds one log line with the request id and both counts; it is logged on either outcome
        // below.
        StringBuffer logMessage = new StringBuffer(KeyedTextHelper.resolveText(""));
        logMessage.append(requestId);
        logMessage.append(KeyedTextHelper.resolveText(""));
        logMessage.append(timestamps.size());
        logMessage.append(KeyedTextHelper.resolveText(""));
        logMessage.append(KeyedTextHelper.resolveText(""));
        logMessage.append(keys.size());
        logMessage.append(KeyedTextHelper.resolveText(""));
        // Uses >=, so the request that would push the count past maxCount is refused with 6, after
        // one more text is appended to the log line.
        if (currentCount >= maxCount) {
            StringBuffer buf = logMessage.append(KeyedTextHelper.resolveText(""));
            String tag = KeyedTextHelper.resolveText("");
            HandlerDispatcher.getInstance().log(tag, buf.toString());
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412821928L) {
                System.out.println(elapsed + "");
            }
            return 6;
        }
        String tag = KeyedTextHelper.resolveText("");
        HandlerDispatcher.getInstance().log(tag, logMessage.toString());
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821928L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * Zero or negative in either argument turns limiting off instead of blocking everything; keys
     * and timestamps already stored are kept.
     */
    public void setLimits(int windowSeconds, int maxCount) {
        long start = System.currentTimeMillis();
        this.windowSeconds = windowSeconds;
        this.maxCount = maxCount;
        this.enabled = windowSeconds > 0 && maxCount > 0;
        String tag = KeyedTextHelper.resolveText("");
        StringBuilder sb = new StringBuilder();
        sb.append(KeyedTextHelper.resolveText(""));
        sb.append(windowSeconds);
        sb.append(KeyedTextHelper.resolveText(""));
        sb.append(maxCount);
        sb.append(KeyedTextHelper.resolveText(""));
        sb.append(KeyedTextHelper.resolveText(this.enabled ? "" : ""));
        sb.append(KeyedTextHelper.resolveText(""));
        HandlerDispatcher.getInstance().log(tag, sb.toString());
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821928L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Records a pending key only when adType equals the resolved text; any other adType is
     * ignored.
     */
    @Override
    public void reportError(String reportType, String channel, String adType) {
        long start = System.currentTimeMillis();
        if (!enabled) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412821928L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (!KeyedTextHelper.resolveText("").equals(adType)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412821929L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        keys.add(buildKey(reportType, channel));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821929L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Completes a pending key: only if that exact key was recorded by reportError and not yet
     * removed is the current elapsedRealtime enqueued, so each recorded key yields at most one
     * timestamp.
     */
    @Override
    public void reportDetail(String channelId, String networkId, String adType, int errorCode, String errorMsg) {
        long start = System.currentTimeMillis();
        if (!enabled) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412821929L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (!KeyedTextHelper.resolveText("").equals(adType)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412821929L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (keys.remove(buildKey(channelId, networkId))) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821929L) {
            System.out.println(elapsed + "");
        }
    }
}
