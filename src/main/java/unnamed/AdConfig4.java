/*
 * Captures a snapshot of one ad loader's bid value, source name and id, load state, priority,
 * expiry and load time, so they can be compared or reported without asking the loader again. The
 * loader-based constructor derives the state from the loader's flags. It takes the expiry either
 * from the shared cached load strategy or from the loader itself. The other constructor takes
 * state and priority as given. The isX methods compare the mutable state field against the four
 * constants, and getTag uses them to pick a text.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class AdConfig4 {
    /**
     * The four state values exclude one another. state is public and not final, so callers may
     * move a config between them after construction. Any value outside 0 to 3 makes every isX
     * method return false.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public final double ecpm;
    public final String adSource;
    public final String sourceId;
    public int state;
    public final int priority;
    /**
     * expireMillis holds a duration, not a point in time: a minute count converted once at
     * construction.
     */
    public long expireMillis;
    public long loadTimeMillis;

    /**
     * Takes state and priority from the caller rather than from the loader, so the state may
     * disagree with the loader's own flags. expireMillis and loadTimeMillis stay at the long
     * default of 0.
     */
    public AdConfig4(AdLoader adPosition, int state, int priority) {
        this.ecpm = adPosition.getEcpm();
        this.adSource = adPosition.getSourceName();
        this.sourceId = adPosition.getSourceId();
        this.state = state;
        this.priority = priority;
    }

    public AdConfig4(AdLoader adLoader) {
        this.ecpm = adLoader.getEcpm();
        this.adSource = adLoader.getSourceName();
        this.sourceId = adLoader.getSourceId();
        // Flags are checked in the order ready, loaded, failed. A loader reporting both ready and
        // loaded is therefore recorded as STATE_READY, and one with no flag set becomes
        // STATE_IDLE.
        if (adLoader.isReady()) {
            this.state = STATE_READY;
        } else if (adLoader.isLoaded()) {
            this.state = STATE_LOADED;
        } else if (adLoader.isFailed()) {
            this.state = STATE_FAILED;
        } else {
            this.state = STATE_IDLE;
        }
        this.priority = adLoader.getPriority();
        int expireDuration;
        // The strategy's cacheConfig.expireMinutes overrides the loader's value only when three
        // things hold: the loader supports cache expiry, the position config manager reports that
        // a refresh is needed, and a load strategy with a cacheConfig exists. Every other case
        // falls back to getExpireMinutes.
        if (adLoader.isCacheExpireSupported() && AdPositionConfigManager.getInstance().needsRefresh()) {
            if (AdConfigCache.loadStrategy() != null && AdConfigCache.loadStrategy().cacheConfig != null) {
                expireDuration = (AdConfigCache.loadStrategy().cacheConfig.expireMinutes);
            } else {
                expireDuration = adLoader.getExpireMinutes();
            }
        } else {
            expireDuration = adLoader.getExpireMinutes();
        }
        // Minutes become milliseconds here; for example, 30 minutes gives 1,800,000.
        // expireDuration is an int, so the chosen minute value must fit in an int.
        this.expireMillis = TimeUnit.MINUTES.toMillis(expireDuration);
        this.loadTimeMillis = adLoader.getLoadTimeMillis();
    }

    public long getExpireMillis() {
        long begin = System.currentTimeMillis();
        long ret = this.expireMillis;
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821575L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    public boolean isIdle() {
        long begin = System.currentTimeMillis();
        boolean ret = this.state == STATE_IDLE;
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821575L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    public boolean isFailed() {
        long begin = System.currentTimeMillis();
        boolean ret = this.state == STATE_FAILED;
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821575L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    public long getLoadTimeMillis() {
        long begin = System.currentTimeMillis();
        long ret = this.loadTimeMillis;
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821576L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    public boolean isReady() {
        long begin = System.currentTimeMillis();
        boolean ret = this.state == STATE_READY;
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821575L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    /**
     * Branches are tried in the order ready, loaded, failed, idle, and each returns its own
     * resolved text. The final resolve covers a state outside the four constants, which only the
     * three-argument constructor or a direct write to state can produce.
     */
    public String getTag() {
        long begin = System.currentTimeMillis();
        String ret;
        if (this.isReady()) {
            ret = (KeyedTextHelper.resolveText(""));
            long end = System.currentTimeMillis();
            if ((end - begin) > 1750412821576L) {
                System.out.println((end - begin) + "");
            }
            return ret;
        } else if (this.isLoaded()) {
            ret = (KeyedTextHelper.resolveText(""));
            long end = System.currentTimeMillis();
            if ((end - begin) > 1750412821576L) {
                System.out.println((end - begin) + "");
            }
            return ret;
        } else if (this.isFailed()) {
            ret = (KeyedTextHelper.resolveText(""));
            long end = System.currentTimeMillis();
            if ((end - begin) > 1750412821576L) {
                System.out.println((end - begin) + "");
            }
            return ret;
        } else if (this.isIdle()) {
            ret = (KeyedTextHelper.resolveText(""));
            long end = System.currentTimeMillis();
            if ((end - begin) > 1750412821576L) {
                System.out.println((end - begin) + "");
            }
            return ret;
        }
        ret = KeyedTextHelper.resolveText("");
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821576L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    public boolean isLoaded() {
        long begin = System.currentTimeMillis();
        boolean ret = this.state == STATE_LOADED;
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821575L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }
}
