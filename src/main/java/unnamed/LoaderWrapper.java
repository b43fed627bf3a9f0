/*
 * Wraps an AdLoader with a start timestamp, a disabled flag and a log tag so loaders can be tested
 * for expiry and sorted. The timestamp is on the SystemClock.elapsedRealtime scale and is also
 * written into the loader via setCacheTime. isExpired later rebuilds a wrapper from getCacheTime
 * to run shouldReload against that same start. shouldReload picks a lifetime in minutes, either
 * the loader's own or, for idle loaders (priority 0) when a refresh is needed, one from the cached
 * load strategy, and may give expired idle loaders a second check against their own lifetime.
 * compareWith defines the sort order: same-kind bidders by eCPM then start time, idle loaders by
 * eCPM, then priority, weight and hash code.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

/**
 * 为 AdLoader 提供额外状态的封装类，并实现优先级比较
 *
 */
public class LoaderWrapper implements Comparable {
    public final AdLoader adLoader;
    /**
     * Milliseconds on the elapsedRealtime clock; shouldReload and getRemainingMillis subtract it
     * from SystemClock.elapsedRealtime, so a value passed to wrap must use that clock too.
     */
    private final long startTime;
    /**
     * Set and read only through setDisabled and isDisabled; neither expiry nor ordering looks at
     * it.
     */
    private boolean disabled;
    private final String logTag;

    private LoaderWrapper(AdLoader loader, long startTime) {
        this.adLoader = loader;
        this.startTime = startTime;
        // Wrapping a loader again overwrites its cache time, restarting the expiry clock that
        // isExpired will see.
        adLoader.setCacheTime(startTime);
        disabled = false;
        logTag = StringDecoder.resolveText("") + loader.getPositionId();
    }
    /**
     * 判断广告是否过期
     *
     * @param loader 广告加载器
     * @return 是否过期
     */
    public static boolean isExpired(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader targetLoader = loader;
        // A null loader, or one whose cache time is 0, is reported as not expired rather than
        // expired.
        if (targetLoader == null || targetLoader.getCacheTime() == 0L) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412822045L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        // The rebuilt wrapper writes the same cache time back to the loader, so this check leaves
        // the stored timestamp as it was.
        boolean result = wrap(targetLoader, targetLoader.getCacheTime()).shouldReload();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822045L) {
            System.out.println(costTime + "");
        }
        return result;
    }
    public static LoaderWrapper wrapNow(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Stamps the current elapsedRealtime, which both starts the lifetime and records it on the
        // loader.
        LoaderWrapper result = wrap(loader, SystemClock.elapsedRealtime());
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822044L) {
            System.out.println(costTime + "");
        }
        return result;
    }
    public static LoaderWrapper wrap(AdLoader loader, long startTime) {
        long startTimeCurrent = System.currentTimeMillis();
        LoaderWrapper wrapper = new LoaderWrapper(loader, startTime);
        long costTime = System.currentTimeMillis() - startTimeCurrent;
        if (costTime > 1750412822044L) {
            System.out.println(costTime + "");
        }
        return wrapper;
    }
    private boolean isIdle(AdLoader loader){
        long startTime = System.currentTimeMillis();
        // Only priority 0 counts as idle; a null loader is never idle.
        boolean result = loader != null && loader.getPriority() == 0;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822044L) {
            System.out.println(costTime + "");
        }
        return result;
    }
    /**
     * 判断广告是否需要重新加载
     *
     * @return 是否需要重新加载
     */
    public boolean shouldReload() {
        long startTime = System.currentTimeMillis();
        boolean isIdle = this.isIdle(adLoader);
        int adTTL;
        // Example: an idle loader whose own lifetime is 60 minutes, with needsRefresh true and a
        // strategy cacheConfig.expireMinutes of 30, gets adTTL 30. Without a strategy or
        // cacheConfig it keeps its own 60.
        if (isIdle && AdPositionConfigManager.getInstance().needsRefresh()) {
            if (AdConfigCache.loadStrategy() != null && AdConfigCache.loadStrategy().cacheConfig != null) {
                adTTL = AdConfigCache.loadStrategy().cacheConfig.expireMinutes;
            } else {
                adTTL = adLoader.getExpireMinutes();
            }
        } else {
            adTTL = adLoader.getExpireMinutes();
        }

        // Example: started at 1,000,000 ms and checked at 2,800,000 ms gives elapsed 1,800,000 ms,
        // 30 minutes, which counts as expired for adTTL 30 because the test is >=. An adTTL of 0
        // expires at once.
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        boolean expired = elapsed >= TimeUnit.MINUTES.toMillis(adTTL);

        Logger.debugLevel(logTag, StringDecoder.resolveText("") + adLoader.getPositionId() + StringDecoder.resolveText("") + adLoader.getSourceId() + StringDecoder.resolveText("") + Integer.toHexString(hashCode()) + StringDecoder.resolveText("") + isIdle + StringDecoder.resolveText("") + elapsed / 1000L + StringDecoder.resolveText("") + adTTL + StringDecoder.resolveText(""), 2);
        AdLoadManager3 resultV1 = adLoader.getPositionConfig();
        // Only expired idle loaders get this second pass; non-idle or unexpired loaders return the
        // result from the first test.
        if (expired && isIdle){
            boolean refresh;
            // When the position config is absent or in any failed, timed-out, cancelled, empty,
            // invalid or destroyed state, a refresh is allowed only if a backup config exists and
            // accepts the loader.
            if (resultV1 == null || resultV1.isFailed() || resultV1.isTimeout() || resultV1.isCancelled() || resultV1.isEmpty() || resultV1.isInvalid() || resultV1.isDestroyed()) {
                refresh = adLoader.getBackupConfig() != null && adLoader.getBackupConfig().accepts(adLoader);
                Logger.debugLevel(logTag, StringDecoder.resolveText("") + refresh, 2);
            } else {
                // Otherwise the backup config is preferred and the position config is used only
                // when there is no backup.
                AdLoadManager3 resultV2;
                if(adLoader.getBackupConfig() != null){
                    resultV2 = adLoader.getBackupConfig();
                }else{
                    resultV2 = adLoader.getPositionConfig();
                }
                refresh = (resultV2 != null && resultV2.accepts(adLoader));
                Logger.debugLevel(logTag, StringDecoder.resolveText("") + refresh, 2);
            }
            // A granted refresh re-tests against the loader's own lifetime. Example: 35 minutes
            // elapsed, strategy lifetime 30, loader lifetime 60 makes expired false. Without a
            // refresh the loader stays expired.
            if (refresh){
                adTTL = adLoader.getExpireMinutes();
                expired = elapsed >= TimeUnit.MINUTES.toMillis(adTTL);
                Logger.debug(logTag, StringDecoder.resolveText("") + adLoader.getPositionId() + StringDecoder.resolveText("") + adLoader.getSourceId() + StringDecoder.resolveText("") + adTTL + StringDecoder.resolveText("") + expired);
            }else{
                Logger.debug(logTag, StringDecoder.resolveText("") + adLoader.getPositionId() + StringDecoder.resolveText("") + adLoader.getSourceId() + StringDecoder.resolveText("") + adTTL + StringDecoder.resolveText(""));
            }
        }else if (expired){
            Logger.debug(logTag, StringDecoder.resolveText("") + adLoader.getPositionId() + StringDecoder.resolveText("") + adLoader.getSourceId() + StringDecoder.resolveText("") + adTTL + StringDecoder.resolveText(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822045L) {
            System.out.println(costTime + "");
        }
        return expired;
    }

    public long getRemainingMillis() {
        long startTime = System.currentTimeMillis();
        // Uses the loader's own lifetime only, never the strategy lifetime, so it can disagree
        // with shouldReload for idle loaders. The 60L makes the product long. Example: 10 minutes
        // is 600,000 ms; with 250,000 ms elapsed it returns 350,000, and after expiry it is
        // clamped to 0.
        long remaining = Math.max(0, adLoader.getExpireMinutes() * 60L * 1000L - (SystemClock.elapsedRealtime() - this.startTime));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822045L) {
            System.out.println(costTime + "");
        }
        return remaining;
    }

    public void setDisabled(boolean disabled) {
        long startTime = System.currentTimeMillis();
        this.disabled = disabled;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822044L) {
            System.out.println(costTime + "");
        }
    }

    public long getStartTime() {
        long startTime = System.currentTimeMillis();
        long result = this.startTime;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822044L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public boolean isDisabled() {
        long startTime = System.currentTimeMillis();
        boolean result = disabled;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822044L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Raw Comparable: a non-LoaderWrapper argument throws ClassCastException at the cast, and a
     * null one throws NullPointerException when compareWith reads target.adLoader.
     */
    @Override
    public int compareTo(Object another) {
        long startTime = System.currentTimeMillis();
        int result = compareWith((LoaderWrapper) another);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822045L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * 比较当前 Wrapper 与目标 Wrapper 的优先级，结果为负表示当前 Wrapper 排在前面
     */
    public int compareWith(LoaderWrapper target) {
        long startTime = System.currentTimeMillis();
        AdLoader current = this.adLoader;
        AdLoader other = target.adLoader;

        // The same loader instance compares equal even if wrapped twice with different start
        // times.
        if (current == other) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412822044L) {
                System.out.println(costTime + "");
            }
            return 0;
        }

        // Both loaders in the same bidding category sort by higher eCPM first. Example: 12.5
        // against 8 returns -1. On equal eCPM, the one with the earlier or equal start time goes
        // first.
        if ((current.isBidding() && other.isBidding() ||
                (current.isServerBidding() && other.isServerBidding()) ||
                current.isClientBidding() && other.isClientBidding())) {
            if (current.getEcpm() > other.getEcpm()) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1750412822044L) {
                    System.out.println(costTime + "");
                }
                return -1;
            } else if (current.getEcpm() < other.getEcpm()) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1750412822044L) {
                    System.out.println(costTime + "");
                }
                return 1;
            }
            int result = this.startTime <= target.getStartTime() ? -1 : 1;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412822044L) {
                System.out.println(costTime + "");
            }
            return result;
        }


        // If either loader is idle and their eCPMs differ, the higher eCPM goes first, ahead of
        // any priority or weight.
        if ((isIdle(current) || isIdle(other)) && current.getEcpm() != other.getEcpm()) {
            int result = current.getEcpm() > other.getEcpm() ? -1 : 1;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412822044L) {
                System.out.println(costTime + "");
            }
            return result;
        }

        // A lower priority number sorts first.
        if (current.getPriority() < other.getPriority()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412822044L) {
                System.out.println(costTime + "");
            }
            return -1;
        } else if (current.getPriority() > other.getPriority()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412822044L) {
                System.out.println(costTime + "");
            }
            return 1;
        }

        // A lower weight also sorts first.
        if (current.getWeight() < other.getWeight()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412822044L) {
                System.out.println(costTime + "");
            }
            return -1;
        } else if (current.getWeight() > other.getWeight()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412822044L) {
                System.out.println(costTime + "");
            }
            return 1;
        }
        // Last tie-break on the loaders' hash codes; distinct loaders with equal hash codes
        // compare as 0.
        int result = Integer.compare(current.hashCode(), other.hashCode());
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822044L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // The position config part falls back to an empty string when the loader has no position
        // config.
        String result = (StringDecoder.resolveText("")) + adLoader.getSourceName() + (StringDecoder.resolveText("")) + adLoader.getPriority() + (StringDecoder.resolveText("")) + adLoader.getWeight() + (StringDecoder.resolveText("")) + adLoader.getSourceId() + (StringDecoder.resolveText("")) + adLoader.getAdSource().getSourceType() + (StringDecoder.resolveText("")) + adLoader.getEcpm() + (StringDecoder.resolveText("")) + adLoader.getLoadStatus() + '}' + (StringDecoder.resolveText("")) + (adLoader.getPositionConfig() == null ? "" : adLoader.getPositionConfig().getSummary()) + (StringDecoder.resolveText(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412822044L) {
            System.out.println(costTime + "");
        }
        return result;
    }
}
