/*
 * Coordinates ad preloading under two shared static quotas and sets bidding prices on loaders
 * after they load. preloadAds starts up to the front or back quota's worth of idle loaders from a
 * set. handleLoadResult takes a loader result, runs fillSlot to price it against competing
 * loaders, then tries to start the loader again if the quotas allow. The quotas
 * (frontQuota/backQuota) and primaryCount are process-wide state written by setQuotas and
 * setPrimaryCount; the guards in preloadAds and handleLoadResult read them, and isDuplicateLoader
 * acts only while primaryCount is positive. Verbose logging is gated by
 * SdkManager.isConfigEnabled.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdPreloadManager {
    /**
     * Log tag shared by the quota and start methods; fillSlot and logLoader resolve their own tags
     * instead.
     */
    private static final String TAG = KeyedTextHelper.resolveText("");

    public static final int MODE_EMPTY = 0;

    public static final int MODE_NONE = 0;
    /**
     * Null until setPrimaryCount is first called; hasPrimaryLoaders and isSecondaryReady treat
     * null as no primaries, so isDuplicateLoader stays inert before then.
     */
    private static AtomicInteger primaryCount = null;

    /**
     * 按配额预加载广告
     */
    public static void preloadAds(Set<LoaderWrapper> initLoaders,boolean shouldSyncLockScene) {
        // Starts at most preloadCount loaders, where the count is the front quota when
        // shouldSyncLockScene is true and the back quota otherwise. Every early return leaves all
        // loaders untouched.
        long nNowTimeMillis = System.currentTimeMillis();
        // With a null or empty set there is nothing to start, so the method only logs and returns.
        if (initLoaders == null || initLoaders.size() < 1) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
            long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
            if (elapsedTime > 1750412822022L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        // 输出广告加载配置
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + initLoaders.toString());
        }

        // Both quotas at -1 (unset), or either one at 0, stops preloading in both modes even if
        // the selected quota is positive; e.g. front=3, back=0 returns here when
        // shouldSyncLockScene is true.
        if ((areQuotasUnset()) || isQuotaExhausted()) {
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(TAG, KeyedTextHelper.resolveText("") + frontQuota.get() + KeyedTextHelper.resolveText("") + backQuota.get());
            }
            long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
            if (elapsedTime > 1750412822022L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        int loadingCount = 0;
        // 预加载数量
        int preloadCount = (shouldSyncLockScene) ? frontQuota.get() : backQuota.get();
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + preloadCount + KeyedTextHelper.resolveText("") + ((shouldSyncLockScene) ? KeyedTextHelper.resolveText("") : KeyedTextHelper.resolveText("")));
        }
        // Catches negative quotas too: with front=-1 and back=4, areQuotasUnset is false because
        // it needs both at -1, so a front-mode call reaches here with preloadCount -1 and returns.
        if (preloadCount < 1) {
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(TAG, KeyedTextHelper.resolveText("") + preloadCount + KeyedTextHelper.resolveText("") + ((shouldSyncLockScene) ? KeyedTextHelper.resolveText("") : KeyedTextHelper.resolveText("")));
            }
            long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
            if (elapsedTime > 1750412822022L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        // Iteration follows the Set's own order, so which loaders are started first depends on the
        // Set implementation passed in.
        for (LoaderWrapper loaderWrapper : initLoaders) {
            // Null entries and wrappers reporting shouldReload are skipped without counting toward
            // the quota.
            if ((loaderWrapper == null) || loaderWrapper.shouldReload()) {
                if (SdkManager.isConfigEnabled()) {
                    AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loadingCount + KeyedTextHelper.resolveText("") + ((loaderWrapper != null) ? loaderWrapper.toString() : KeyedTextHelper.resolveText("")));
                }
                continue;
            }
            AdLoader adLoader = loaderWrapper.adLoader;
            // Loaders already started are skipped, so a repeated preloadAds call neither starts
            // them twice nor spends quota on them.
            if (adLoader == null || adLoader.isLoadStarted()) {
                if (SdkManager.isConfigEnabled()) {
                    AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loadingCount + KeyedTextHelper.resolveText(""));
                }
                continue;
            }
            if (SdkManager.isConfigEnabled()) {
                logLoader(KeyedTextHelper.resolveText(""), adLoader, adLoader.getSourceName());
            }
            // loadingCount is passed only as a log index; startLoader can still decline a loader
            // whose source is missing or of another type.
            startLoader(adLoader, loadingCount);
            // The count rises after every startLoader call, declined ones included. Example:
            // preloadCount 2 and four idle loaders, so the first two in iteration order are
            // started and the loop breaks after the second.
            if (++loadingCount < preloadCount) {
                continue;
            }
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
            }
            break;
        }
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
        }
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822023L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 设置初始加载器的数量设置器
     *
     * @param initLoaderCount:初始加载器数量
     */
    public static void setPrimaryCount(int initLoaderCount) {
        // Creates the counter on the first call; later calls overwrite the same AtomicInteger. A
        // zero or negative value makes hasPrimaryLoaders false, and exactly 2 makes
        // isSecondaryReady true.
        long nNowTimeMillis = System.currentTimeMillis();
        if (primaryCount == null) {
            primaryCount = new AtomicInteger(initLoaderCount);
        }
        primaryCount.set(initLoaderCount);
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + initLoaderCount);
        }
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 判断是否存在初始加载器
     *
     * @return true:存在初始加载器
     */
    public static boolean hasPrimaryLoaders() {
        long nNowTimeMillis = System.currentTimeMillis();
        // True only for a positive count; a counter never set (null) counts as none.
        boolean result = primaryCount != null && primaryCount.get() > 0;
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 比价后为广告设置上报出价
     */
    private static void fillSlot(AdLoadManager3 adLoadManager, AdLoader adLoader) {
        // Prices a loaded, non-cached loader against competitors from two sources:
        // AdLoaderSelector.pickLoaders and, when the manager's dispatcher is an AdLoaderRegistry,
        // that registry's getLoaders. Slots 0 and 1 of each returned array are read, so each
        // non-null array must hold at least two entries, with slot 0 as the top candidate.
        long nNowTimeMillis = System.currentTimeMillis();
        if (adLoadManager == null) {
            long nNowTimeMillis2 = System.currentTimeMillis() - nNowTimeMillis;
            if (nNowTimeMillis2 > 1750412822022L) {
                System.out.println(nNowTimeMillis2 + "");
            }
            return;
        }
        // Cached loaders keep whatever bidding price they already have.
        if (adLoader.isFromCache()) {
            AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
            if (elapsedTime > 1750412822022L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        String tag = adLoadManager.getPlacementId();
        String adSource = adLoadManager.getSummary();
        logLoader(KeyedTextHelper.resolveText(""), adLoader, adSource);

        AdLoader bestLoadersAd[] = AdLoaderSelector.pickLoaders(tag, adLoadManager, null, true, true);
        AdLoader bestLoader = null;
        if ((bestLoadersAd != null) && (bestLoadersAd[0] != null)) {
            logLoader(KeyedTextHelper.resolveText(""), bestLoadersAd[0], adSource);
            logLoader(KeyedTextHelper.resolveText(""), bestLoadersAd[1], adSource);

            // When the top competitor's eCPM exceeds this loader's, the method returns without
            // setting any bidding price.
            if (bestLoadersAd[0].getEcpm() > adLoader.getEcpm()) {
                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
                if (elapsedTime > 1750412822022L) {
                    System.out.println(elapsedTime + "");
                }
                return; // 直接返回，不需要再做任何判断
            }

            // The competitor must be a different loader and not a duplicate per isDuplicateLoader;
            // otherwise the runner-up in slot 1 is used, which may be null.
            if (!bestLoadersAd[0].equals(adLoader) && !isDuplicateLoader(KeyedTextHelper.resolveText(""), adLoader, bestLoadersAd[0])) {
                bestLoader = bestLoadersAd[0];
            } else {
                bestLoader = bestLoadersAd[1];
            }
            logLoader(KeyedTextHelper.resolveText(""), bestLoadersAd[1], adSource);
        }

        if (adLoadManager.adEventDispatcher() instanceof AdLoaderRegistry) {
            AdLoader bestLoadersImp[] = ((AdLoaderRegistry) adLoadManager.adEventDispatcher()).getLoaders(adLoadManager.getPlacementId(), null, true);
            if ((bestLoadersImp != null) && (bestLoadersImp[0] != null)) {
                logLoader(KeyedTextHelper.resolveText(""), bestLoadersImp[0], adSource);
                logLoader(KeyedTextHelper.resolveText(""), bestLoadersImp[1], adSource);

                if (bestLoadersImp[0].getEcpm() > adLoader.getEcpm()) {
                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                    long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
                    if (elapsedTime > 1750412822022L) {
                        System.out.println(elapsedTime + "");
                    }
                    return; // 直接返回，不需要再做任何判断
                }

                // A registry candidate replaces the selector's pick only if its eCPM is higher;
                // when slot 0 is this loader itself, slot 1 is weighed instead.
                if (!bestLoadersImp[0].equals(adLoader)) {
                    if ((bestLoader == null) || bestLoader.getEcpm() < bestLoadersImp[0].getEcpm()) {
                        if (isDuplicateLoader(KeyedTextHelper.resolveText(""), adLoader, bestLoadersImp[0])) {
                            bestLoader = bestLoadersImp[1];
                        } else {
                            bestLoader = bestLoadersImp[0];
                        }
                    }
                } else {
                    if ((bestLoadersImp[1] != null) && ((bestLoader == null) || bestLoader.getEcpm() < bestLoadersImp[1].getEcpm())) {
                        bestLoader = bestLoadersImp[1];
                    }
                }
            }
        }
        logLoader(KeyedTextHelper.resolveText(""), bestLoader, adSource);
        // 填充逻辑
        if (bestLoader == null) {
            AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adLoader.getEcpm());
            adLoader.setBiddingPrice(adLoader.getEcpm());
        } else {
            // BigDecimal keeps the one-unit increment free of binary rounding, then the price is
            // capped at the loader's own eCPM. Example: competitor bid eCPM 30.5 and own eCPM 40
            // give 31.5; with own eCPM 31 the price is 31.
            double price = BigDecimal.valueOf(bestLoader.getBidEcpm()).add(BigDecimal.valueOf(1.0d)).doubleValue();
            price = Math.min(adLoader.getEcpm(), price);
            AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + price);
            adLoader.setBiddingPrice(price);
        }
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 处理loader结果
     */
    public static void handleLoadResult(AdLoadManager3 adLoadManager, AdLoader adLoader) {
        // Prices the loader if it has loaded and the manager has preloading enabled, then tries
        // startLoader on it again when the quotas allow.
        long nNowTimeMillis = System.currentTimeMillis();
        // Only loaders whose source type equals the resolved key are handled; a null loader or
        // source returns here, before any quota check.
        if (adLoader == null || adLoader.getSource() == null || !KeyedTextHelper.resolveText("").equals(adLoader.getSource().getSourceType())) {
            long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
            if (elapsedTime > 1750412822022L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        // A null manager skips pricing but still falls through to the quota check and the restart
        // attempt.
        if (adLoadManager != null) {
            if (adLoadManager.isPreloadEnabled()) {
                if (adLoader.isLoaded()) {
                    fillSlot(adLoadManager, adLoader);
                } else {
                    logLoader(KeyedTextHelper.resolveText(""), adLoader, "");
                }
            } else {
                if (SdkManager.isConfigEnabled()) {
                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adLoadManager.isPreloadEnabled());
                }
            }
        }

        // Same quota guard as in preloadAds: both unset, or either at 0, means no restart.
        if ((areQuotasUnset()) || isQuotaExhausted()) {
            long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
            if (elapsedTime > 1750412822022L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        // Index -1 marks a call from outside the preloadAds loop in the logs; startLoader ignores
        // the loader if it has already started.
        startLoader(adLoader, -1);

        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 打印广告加载器相关信息
     *
     * @param tag:日志前缀
     * @param adLoader:广告加载器
     * @param adSource:广告来源
     */
    private static void logLoader(String tag, AdLoader adLoader, String adSource) {
        // A null loader logs nothing; otherwise the line joins source type (or fallback text when
        // the source is null), eCPM, slot, ad type, status, group key and both source names.
        long nNowTimeMillis = System.currentTimeMillis();
        if (adLoader == null) {
            long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
            if (elapsedTime > 1750412822022L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("") + tag
                            + KeyedTextHelper.resolveText("")
                            + ((adLoader.getSource() != null) ? adLoader.getSource().getSourceType() : KeyedTextHelper.resolveText(""))
                            + KeyedTextHelper.resolveText("")
                            + adLoader.getEcpm()
                            + KeyedTextHelper.resolveText("")
                            + adLoader.getSlotId()
                            + KeyedTextHelper.resolveText("")
                            + adLoader.getAdType()
                            + KeyedTextHelper.resolveText("")
                            + adLoader.getAdType()
                            + KeyedTextHelper.resolveText("")
                            + adLoader.getLoadStatus()
                            + KeyedTextHelper.resolveText("")
                            + adLoader.getGroupKey()
                            + KeyedTextHelper.resolveText("")
                            + adLoader.getSourceName()
                            + KeyedTextHelper.resolveText("")
                            + adSource);
        }
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 判断广告加载器是否为重复加载器
     *
     * @param tag:         日志标签
     * @param adLoader:    广告加载器
     * @param adLoaderImp: 对比的广告加载器
     * @return true：为重复加载器
     */
    public static boolean isDuplicateLoader(String tag, AdLoader adLoader, AdLoader adLoaderImp) {
        // Works only once hasPrimaryLoaders is true and returns false otherwise. Returns true when
        // both loaders have the key source type and neither came from cache, whatever their eCPM.
        long nNowTimeMillis = System.currentTimeMillis();
        // 仅在初始数量设置大于0时生效
        if (hasPrimaryLoaders()) {
            if ((adLoader == null) || (adLoader.getSource() == null)) {
                long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
                if (elapsedTime > 1750412822022L) {
                    System.out.println(elapsedTime + "");
                }
                return false;
            }
            String adSource = adLoader.getSource().getSourceType();
            // A null adLoaderImp, or one without a source, leads to false.
            if ((KeyedTextHelper.resolveText("").equals(adSource)) && (!adLoader.isFromCache()) && (adLoaderImp != null)
                    && (adLoaderImp.getSource() != null)) {
                String adSourceImp = adLoaderImp.getSource().getSourceType();
                if (KeyedTextHelper.resolveText("").equals(adSourceImp) && !adLoaderImp.isFromCache()) {
                    if (SdkManager.isConfigEnabled()) {
                        AppLogger.info(tag, KeyedTextHelper.resolveText(""));
                    }
                    long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
                    if (elapsedTime > 1750412822022L) {
                        System.out.println(elapsedTime + "");
                    }
                    return true;
                } else {
                    if (SdkManager.isConfigEnabled()) {
                        AppLogger.info(tag, KeyedTextHelper.resolveText("") + adSourceImp);
                    }
                }
            }
        }
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
        return false;
    }

    /**
     * 广告加载器启动
     *
     * @param adLoader:广告加载器
     * @param index:加载器位置
     */
    public static void startLoader(AdLoader adLoader, int index) {
        // Guards run in order: a null, already started or sourceless loader logs and returns; then
        // a source type other than the resolved key returns; only after both does startLoad run.
        // The index appears only in log output.
        long nNowTimeMillis = System.currentTimeMillis();
        if ((adLoader == null) || adLoader.isLoadStarted() || adLoader.getSource() == null) {
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(TAG, KeyedTextHelper.resolveText("") + index + KeyedTextHelper.resolveText(""));
            }
            long nNowTimeMillis2 = System.currentTimeMillis() - nNowTimeMillis;
            if (nNowTimeMillis2 > 1750412822023L) {
                System.out.println(nNowTimeMillis2 + "");
            }
            return;
        }
        if (!KeyedTextHelper.resolveText("").equals(adLoader.getSource().getSourceType())) {
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(TAG, KeyedTextHelper.resolveText("")
                        + index
                        + KeyedTextHelper.resolveText("")
                        + adLoader.getSource().getSourceType());
            }
            long nNowTimeMillis2 = System.currentTimeMillis() - nNowTimeMillis;
            if (nNowTimeMillis2 > 1750412822023L) {
                System.out.println(nNowTimeMillis2 + "");
            }
            return;
        }
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + index + KeyedTextHelper.resolveText(""));
        }
        adLoader.startLoad(); // 开始拉广告
        long nNowTimeMillis2 = System.currentTimeMillis() - nNowTimeMillis;
        if (nNowTimeMillis2 > 1750412822023L) {
            System.out.println(nNowTimeMillis2 + "");
        }
    }

    public static boolean areQuotasUnset() {
        long nNowTimeMillis = System.currentTimeMillis();
        // Unset requires both quotas at -1; one at -1 with the other positive counts as set.
        boolean result = (frontQuota.get() == -1) && (backQuota.get() == -1);
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }


    /**
     * 设置广告加载配额
     */
    public static void setQuotas(int frongAdQuota, int backAdQuota) {
        long nNowTimeMillis = System.currentTimeMillis();
        // Any int is accepted with no range check; -1 counts as unset only when both are -1, and 0
        // blocks preloading and restarts.
        frontQuota.set(frongAdQuota);
        backQuota.set(backAdQuota);
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("")
                    + frontQuota.get()
                    + KeyedTextHelper.resolveText("")
                    + backQuota.get());
        }
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 判断广告加载配额是否用完
     *
     * @return true：任一配额为0
     */
    public static boolean isQuotaExhausted() {
        long nNowTimeMillis = System.currentTimeMillis();
        // Either quota at 0 blocks both front and back preloading, not just its own mode.
        boolean result = frontQuota.get() == 0 || backQuota.get() == 0;
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }
    // 前后台广告加载配额，-1表示未设置
    private static final AtomicInteger frontQuota = new AtomicInteger(0);
    /**
     * Both quotas start at 0, not -1, so isQuotaExhausted returns true and preloading stays
     * blocked until setQuotas is called with nonzero values.
     */
    private static final AtomicInteger backQuota = new AtomicInteger(0);
    private static final int STATE_IDLE = 0;
    // 未设置（-1）
    private static final int UNSET = -1;

    static {
        // Runs once at class initialization, registering a resolved key with MacroStateMachine
        // before any method here runs.
        MacroStateMachine.register(KeyedTextHelper.resolveText(""), 2);
    }

    public static boolean isSecondaryReady() {
        long nNowTimeMillis = System.currentTimeMillis();
        // True only for exactly 2 primaries; any other count, or a null counter, gives false.
        boolean result = primaryCount != null && primaryCount.get() == 2;
        long elapsedTime = System.currentTimeMillis() - nNowTimeMillis;
        if (elapsedTime > 1750412822022L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }
}
