/*
 * Builds ad loaders for configured placements and arranges them into an optional bid group in
 * front of a priority-ordered waterfall chain. loadBidAds runs on a worker thread and reads the
 * shared request state from LoadParams. Bid items are loaded through loadAd, and waterfall items
 * through requestAd, which wraps loadAd with blocking, price-floor and show-count checks. loadAd
 * resolves the platform adapter and asks createLoader to pick a concrete loader from three
 * factories in turn. The assembled chain head is handed to the callback, not returned.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

public class AdLoadUtil {

    /**
     * 创建广告加载器，依次尝试各工厂，均未创建时返回 FallbackAdLoader
     *
     * @param context    上下文
     * @param adAdapter  广告适配器
     * @param configItem 广告配置
     */
    public static AdLoader createLoader(Context context, AdRequest2 adAdapter, PositionConfigBean.PositionConfigItem configItem, AdEventListener2 adConfig, AdState2 adTheme, String adPosition) {
        long millis2 = System.currentTimeMillis();
        // Factories are tried in a fixed order and the first non-null loader wins, so a loader
        // returned by AdLoaderFactory2.createRegistered takes precedence over the other two
        // factories for the same adapter.
        AdLoader adLoader = AdLoaderFactory2.createRegistered(context, adAdapter, configItem, adConfig, adTheme, adPosition);
        if (adLoader != null) {
            long millis3 = System.currentTimeMillis();
            long elapsedTime3 = millis3 - millis2;
            if (elapsedTime3 > 1750412821986L) {
                System.out.println(elapsedTime3 + "");
            }
            return adLoader;
        }

        adLoader = AdLoaderFactory.createLoader(context, adAdapter, configItem, adConfig, adTheme, adPosition);
        if (adLoader != null) {
            long millis4 = System.currentTimeMillis();
            long elapsedTime4 = millis4 - millis2;
            if (elapsedTime4 > 1750412821986L) {
                System.out.println(elapsedTime4 + "");
            }
            return adLoader;
        }

        adLoader = AdLoaderFactory3.createLoader(context, adAdapter, configItem, adConfig, adTheme, adPosition);
        if (adLoader != null) {
            long millis5 = System.currentTimeMillis();
            long elapsedTime5 = millis5 - millis2;
            if (elapsedTime5 > 1750412821986L) {
                System.out.println(elapsedTime5 + "");
            }
            return adLoader;
        }

        // No factory produced a loader, so a SourceAdLoader is built; loadAd treats an instance of
        // this type as a failure and returns null instead of it.
        AdLoader adLoader3 = new SourceAdLoader(context, adAdapter, configItem, adConfig, adTheme, adPosition);
        long millis6 = System.currentTimeMillis();
        long elapsedTime6 = millis6 - millis2;
        if (elapsedTime6 > 1750412821986L) {
            System.out.println(elapsedTime6 + "");
        }
        return adLoader3;
    }

    /**
     * Returns a configured loader for one config item, or null when the item's platform has no
     * adapter in AdPlatformManager or createLoader fell back to SourceAdLoader; both null cases
     * report an event through EventReporter5 first. The code argument becomes the slot id, the
     * session id and the load-result key alike.
     */
    public static AdLoader loadAd(String code, Context ctx, PositionConfigBean.PositionConfigItem cfgItem, AdEventListener2 adConfig, AdState2 theme, AdRequest3 listener, long timeout, String adPosition, AdLoadManager3 posData, int positionType) {
        long millis2 = System.currentTimeMillis();
        String adPlatform = cfgItem.getAdPlatform();
        AdRequest2 adapterItem = AdPlatformManager.getInstance().getAdapter(adPlatform);
        if (adapterItem == null) {
            Logger.error(null, StringDecoder.resolveText("") + adPlatform);
            // A SourceAdLoader around a FallbackAdapter for the platform name is built here so its
            // position settings can be passed to the event report; the loader itself is then
            // discarded.
            SourceAdLoader fallbackAdLoader = new SourceAdLoader(ctx, new FallbackAdapter(adPlatform), cfgItem, adConfig, theme, adPosition);
            EventReporter5.reportEvent(fallbackAdLoader.getPositionSettings(), 501, StringDecoder.resolveText(""));
            long millis3 = System.currentTimeMillis();
            long elapsedTime3 = millis3 - millis2;
            if (elapsedTime3 > 1750412821987L) {
                System.out.println(elapsedTime3 + "");
            }
            return null;
        } else {
            AdLoader adLoader = createLoader(ctx, adapterItem, cfgItem, adConfig, theme, adPosition);
            // These setters run before the type check, so the SourceAdLoader whose settings feed
            // the report below carries the same listener, timeout, slot id, ad type and session id
            // as a returned loader.
            adLoader.setAdInfo(listener);
            adLoader.setTimeout(timeout);
            adLoader.setLoadResult(posData, code);
            adLoader.setSlotId(code);
            adLoader.setAdType(positionType);
            adLoader.getPositionSettings().setSessionId(code);
            // Callers never receive a SourceAdLoader from this method; it is reported and replaced
            // by null.
            if (adLoader instanceof SourceAdLoader) {
                EventReporter5.reportEvent(adLoader.getPositionSettings(), 502, StringDecoder.resolveText(""));
                long millis4 = System.currentTimeMillis();
                long elapsedTime4 = millis4 - millis2;
                if (elapsedTime4 > 1750412821987L) {
                    System.out.println(elapsedTime4 + "");
                }
                return null;
            } else {
                long millis5 = System.currentTimeMillis();
                long elapsedTime5 = millis5 - millis2;
                if (elapsedTime5 > 1750412821987L) {
                    System.out.println(elapsedTime5 + "");
                }
                return adLoader;
            }
        }
    }

    /**
     * 承载加载结果, 请求广告后, 根据自定义逻辑放入对应的属性赋值
     */
    public static final class LoadResult {

        /**
         * True only when the filter checker consumed the item; loadBidAds uses it to decide
         * whether to show a toast.
         */
        public boolean skipped; // 是否开启了屏蔽

        /**
         * Non-null only on the success path; every early return leaves it null, and loadBidAds
         * then skips the item.
         */
        public AdLoader loader; // 加载器

        /**
         * Set on the failure and skip paths for logging; left null when a loader is returned.
         */
        public String message; // 加载结果
    }

    /**
     * 保存当前流程中的中用的到的参数数据
     */
    public static final class LoadParams {

        /**
         * Passed to loadAd as the code, so it becomes each loader's slot id and session id.
         */
        public String positionId;

        /**
         * Supplies the strategy flags, the bid and waterfall item lists and the eCPM floor.
         */
        public PositionConfigBean positionConfig;

        /**
         * Source of the tag, settings, listener and the failed and highest-eCPM state read by
         * requestAd and loadBidAds.
         */
        public AdLoadManager3 positionData;

        /**
         * Applied to each loader through setTimeout and to the shared snapshot through
         * setTimestamp.
         */
        public long timeout;

        public Context context;

        public AdRequest3 listener;

        /**
         * Read only by loadBidAds, which stores it as each SessionState alias.
         */
        public String adSource;

        /**
         * Selects the bidding path: loaders must report isBidReady, and the bid-side group and
         * node classes are used.
         */
        public boolean biddingMode;
    }

    /**
     * 单个请求
     */
    public static LoadResult requestAd(LoadParams param, PositionConfigBean.PositionConfigItem cfgItem, AdConfig2.Item options, @Nullable AdFilterChecker filterChecker) {
        long millis2 = System.currentTimeMillis();
        LoadResult loadResult = new LoadResult();
        String positionId = param.positionId;
        boolean bidLoading = param.biddingMode;
        Context context = param.context;
        PositionConfigBean configBean = param.positionConfig;
        AdLoadManager3 positionData = param.positionData;
        String iTag = positionData.getTag();
        AdEventListener2 settings = positionData.getSettings();
        AdState2 adListener = positionData.getAdListener();
        AdRequest3 listener = param.listener;
        long timeout = param.timeout;

        int positionType = options.adType;
        int taskType = options.taskType;

        // The filter runs before any loader is created, so a blocked item costs no adapter lookup.
        if (filterChecker != null) {
            boolean consumed = filterChecker.reportBlocked(cfgItem);
            if (consumed) {
                loadResult.skipped = true;
                loadResult.message = StringDecoder.resolveText("");
                long millis3 = System.currentTimeMillis();
                long elapsedTime3 = millis3 - millis2;
                if (elapsedTime3 > 1750412821987L) {
                    System.out.println(elapsedTime3 + "");
                }
                return loadResult;
            }
        }

        Double srcEcpm = cfgItem.getThirdEcpm();

        // After the position has failed and recorded a highest eCPM, items priced at or below it
        // are dropped without loading; with a high of 5.0, an item at 5.0 is rejected and one at
        // 5.5 goes on. Both values must be non-null for the check to apply.
        if (positionData.isFailed() && positionData.getHighEcpm() != null && srcEcpm != null) {
            if (positionData.getHighEcpm() >= srcEcpm) {
                loadResult.message = StringDecoder.resolveText("") + cfgItem.getAdId() + StringDecoder.resolveText("") + srcEcpm + StringDecoder.resolveText("") + positionData.getHighEcpm() + StringDecoder.resolveText("");
                long millis4 = System.currentTimeMillis();
                long elapsedTime4 = millis4 - millis2;
                if (elapsedTime4 > 1750412821987L) {
                    System.out.println(elapsedTime4 + "");
                }
                return loadResult;
            }
        }

        // The position data's tag is passed as the ad position; null means the platform had no
        // adapter or only the fallback loader was available.
        AdLoader adLoader = loadAd(positionId, context, cfgItem, settings, adListener, listener, timeout, iTag, positionData, positionType);
        if (adLoader == null) {
            loadResult.message = StringDecoder.resolveText("") + cfgItem.getAdPlatform();
            Logger.error(null, loadResult.message);
            long millis5 = System.currentTimeMillis();
            long elapsedTime5 = millis5 - millis2;
            if (elapsedTime5 > 1750412821987L) {
                System.out.println(elapsedTime5 + "");
            }
            return loadResult;
        }

        // The whole PositionConfigBean is attached after creation because loadAd only receives the
        // single item.
        adLoader.setPositionConfig(configBean);

        // In bidding mode a loader that is not bid-ready is deactivated and reported, and no
        // loader is returned.
        if (bidLoading && !adLoader.isBidReady()) {
            adLoader.setActive(false);
            EventReporter5.reportEvent(adLoader.getPositionSettings(), 508, StringDecoder.resolveText(""));
            loadResult.message = StringDecoder.resolveText("") + cfgItem.getAdPlatform();
            Logger.error(null, loadResult.message);
            long millis6 = System.currentTimeMillis();
            long elapsedTime6 = millis6 - millis2;
            if (elapsedTime6 > 1750412821987L) {
                System.out.println(elapsedTime6 + "");
            }
            return loadResult;
        }

        // Showable starts false and becomes true only when a show-count key exists, the floor is
        // not Integer.MAX_VALUE and the item's eCPM meets it; every other successful path returns
        // a loader that is not showable.
        adLoader.setShowable(false);
        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));

        String showRecordKey = cfgItem.getRecordShowCountKey();
        if (showRecordKey == null) {
            Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
        } else {
            // 控制广告什么时候可以展示的逻辑
            Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText("") + showRecordKey);
            int ecpmLimit = configBean.getEcpmLimit();
            Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText("") + ecpmLimit);
            // An ecpmLimit of Integer.MAX_VALUE skips both the floor and the show-count checks.
            if (ecpmLimit == Integer.MAX_VALUE) {
                Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
            } else {
                Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText("") + srcEcpm);
                if (srcEcpm != null) {
                    // 判断 srcEcpm 广告价格 是否小于 ecpmLimit 广告 ecpm 购买下限
                    if (srcEcpm >= ecpmLimit) {
                        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                        int maxShowCount = cfgItem.getMaxShowCount(); // 广告位最大展示限制
                        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText("") + maxShowCount);
                        // The count comes from AdLoadCounter under the item's record key; once it
                        // reaches maxShowCount, for example 3 of 3, state 4 is reported and no
                        // loader is returned even though it was just marked showable.
                        int showCount = AdLoadCounter.getInstance().getStringCount(showRecordKey);
                        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText("") + showCount);
                        adLoader.setShowable(true);
                        if (showCount >= maxShowCount) {
                            EventReporter5.reportState(adLoader.getPositionSettings(), 4);
                            Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                            Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                            Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                            Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                            loadResult.message = StringDecoder.resolveText("");
                            long millis6 = System.currentTimeMillis();
                            long elapsedTime6 = millis6 - millis2;
                            if (elapsedTime6 > 1750412821987L) {
                                System.out.println(elapsedTime6 + "");
                            }
                            return loadResult;
                        }
                    } else {
                        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                    }
                } else {
                    Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
                }
            }
        }
        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
        Logger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
        // The task type from AdConfig2.Item is stamped on the loader's settings only on this
        // success path.
        adLoader.getPositionSettings().setTask(taskType);
        loadResult.loader = adLoader;
        long millis7 = System.currentTimeMillis();
        long elapsedTime7 = millis7 - millis2;
        if (elapsedTime7 > 1750412821987L) {
            System.out.println(elapsedTime7 + "");
        }
        return loadResult;
    }

    /**
     * 按竞价配置与普通配置组装加载链, 并通过回调返回链头
     */
    @WorkerThread
    public static void loadBidAds(LoadParams loadParams, ResultCallback<AdFallback> loadCallback) {
        long millis2 = System.currentTimeMillis();
        String positionId = loadParams.positionId;
        boolean bidLoading = loadParams.biddingMode;
        Context ctx = loadParams.context;
        PositionConfigBean configBean = loadParams.positionConfig;
        AdLoadManager3 positionData = loadParams.positionData;
        String tag = positionData.getTag();
        String adSource = loadParams.adSource;
        AdEventListener2 adConfig2 = positionData.getSettings();
        AdState2 adListener = positionData.getAdListener();
        AdRequest3 listener = loadParams.listener;
        long timeout = loadParams.timeout;

        int autoStrategyType = configBean.getAutoStrategyType();
        boolean autoStrategy = configBean.isAutoStrategy();
        boolean bidStrategy = configBean.isBidStrategy();
        // bidOnly needs the bid strategy flag, at least one bid config and a config not loaded
        // from cache; a bid strategy that misses either of the last two runs as a normal
        // waterfall, which is only logged as a warning below.
        boolean bidOnly = bidStrategy && configBean.getBidConfigs() != null && configBean.getBidConfigs().size() > 0 && !configBean.isConfigFromCache();

        if (Logger.isEnabled()) {
            if (bidStrategy && !bidOnly) {
                if (configBean.isConfigFromCache()) {
                    Logger.warn(StringDecoder.resolveText(""), StringDecoder.resolveText("") + tag + StringDecoder.resolveText(""));
                } else {
                    Logger.warn(StringDecoder.resolveText(""), StringDecoder.resolveText("") + tag + StringDecoder.resolveText(""));
                }
            }
        }

        String autoStrategyId = configBean.getAutoStrategyId();
        // Receives each waterfall loader through applyToLoader and is later applied to the bid
        // host through applyToChain unless autoStrategy is on.
        LoaderChainBinder adLoadCache = new LoaderChainBinder(tag);
        int adPositionType = configBean.getAdPositionType();
        // Options are looked up by position type and read directly, so an item must exist for that
        // type.
        AdConfig2.Item options = AdPositionConfigManager.getInstance().getItem(adPositionType);

        int positionType = options.adType;
        int taskType = options.taskType;

        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = configBean.getBidConfigs() != null ? configBean.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigs = configBean.getAdConfig();
        // In bid-only mode the waterfall list becomes one empty placeholder item, so the second
        // loop still runs once and creates a single chain node without loaders.
        if (bidOnly) {
            adConfigs = new ArrayList<>();
            adConfigs.add(new PositionConfigBean.PositionConfigItem());
        }

        AdFilterChecker filterChecker = null;

        // A filter is used only when AdSwitch reports the config enabled; otherwise no item is
        // blocked in either loop.
        if (AdSwitch.isConfigEnabled()) {
            filterChecker = new AdFilter();
        }
        boolean skipped = false;

        // One snapshot carrying the listener and timeout is shared by every SessionState built in
        // both loops.
        SessionState.Snapshot snapshot = new SessionState.Snapshot();
        snapshot.setTracker(listener);
        snapshot.setTimestamp(timeout);

        WaterfallAdManager bidGroup = null;
        PriceAdLoader bidGroupB = null;

        // Each loadable bid item joins one lazily created group, a WaterfallAdManager when not
        // bidding or a PriceAdLoader when bidding; the group is built from the first such item's
        // SessionState, and the SessionStates built for later items go unused.
        for (PositionConfigBean.PositionConfigItem cfgItem : bidConfigs) {
            if (filterChecker != null) {
                boolean consumed = filterChecker.reportBlocked(cfgItem);
                if (consumed) {
                    skipped = true;
                    continue;
                }
            }

            AdLoader adLoader = loadAd(positionId, ctx, cfgItem, adConfig2, adListener, listener, timeout, tag, positionData, positionType);
            if (adLoader != null) {

                adLoader.setPositionConfig(configBean);

                // Loaders failing checkLoadable are dropped silently, with no event or log.
                if (!adLoader.checkLoadable()) {
                    continue;
                }

                SessionState sessionState = new SessionState();
                sessionState.setEndpoint(positionData);
                // Level 0 is used for the bid group, while waterfall nodes take the item's
                // priority or 1.
                sessionState.setLevel(0);
                sessionState.setLabel(tag);
                sessionState.setAlias(adSource);
                sessionState.setCredentials(adConfig2);
                sessionState.setContext(ctx);
                sessionState.setTheme(adListener);
                sessionState.setCode(configBean.getStgId());
                sessionState.setIndex(adPositionType);
                sessionState.setDescription(positionId);
                sessionState.setMode(configBean.getFillAdTargetNum());
                sessionState.setSnapshot(snapshot);
                sessionState.setVisible(autoStrategy);
                sessionState.setVersion(autoStrategyType);
                sessionState.setToken(autoStrategyId);
                sessionState.setEnabled(bidStrategy);

                if (!bidLoading) {
                    if (bidGroup == null) {
                        bidGroup = new WaterfallAdManager(sessionState);
                        bidGroup.setTaskType(taskType);
                        bidGroup.setStatsReporter(createStrategy(bidGroup, autoStrategy, bidOnly));
                    }
                    bidGroup.appendToChain(adLoader);
                    // After appending, the loader's task is aligned with the group's task.
                    adLoader.getPositionSettings().setTask(bidGroup.getTask());
                } else {
                    if (adLoader.isBidReady()) {
                        if (bidGroupB == null) {
                            bidGroupB = new PriceAdLoader(sessionState);
                            bidGroupB.setTaskType(taskType);
                            bidGroupB.setStatsReporter(createStrategy(bidGroupB, autoStrategy, bidOnly));
                        }
                        bidGroupB.appendToChain(adLoader);
                        adLoader.getPositionSettings().setTask(bidGroupB.getTask());
                    } else {
                        // Same handling as requestAd for a loader that is not bid-ready: it is
                        // deactivated, reported and left out of the group.
                        adLoader.setActive(false);
                        EventReporter5.reportEvent(adLoader.getPositionSettings(), 508, StringDecoder.resolveText(""));
                        String message = StringDecoder.resolveText("") + cfgItem.getAdPlatform();
                        Logger.error(null, message);
                    }
                }
            } else {
                String adPlatform = cfgItem.getAdPlatform();
                Logger.error(null, StringDecoder.resolveText("") + adPlatform);
                Logger.error(null, adPlatform + StringDecoder.resolveText(""));
            }
        }

        // parent holds the chain head passed to the callback and adParent the current tail;
        // priorityS starts at -1 so the first item always creates a node.
        AdWaterfallLayer parent = null;
        AdWaterfallLayer adParent = null;
        int priorityS = -1;
        for (PositionConfigBean.PositionConfigItem cfgItem : adConfigs) {
            AdLoader chainLoader;
            AdLoadManager3 posData = positionData;
            boolean isNew;
            int index = 1;
            isNew = false;
            // Under autoStrategy or bidOnly no waterfall loaders are requested and index stays 1,
            // so only the first item creates a node and later iterations add nothing.
            if (autoStrategy || bidOnly) {
                isNew = true;
            }
            if (!isNew) {
                LoadParams param = loadParams;
                // A skipped result still turns on the toast even though no loader is added for it.
                LoadResult result = requestAd(param, cfgItem, options, filterChecker);
                if (result.skipped) {
                    skipped = true;
                }
                AdLoader loader = result.loader;
                if (loader != null) {
                    adLoadCache.applyToLoader(loader);
                }
                chainLoader = result.loader;
                if (chainLoader == null) {
                    continue;
                }
            } else {
                chainLoader = null;
            }
            if (!isNew) {
                index = cfgItem.getPriorityS();
            }
            // 优先级变化时新建一个链节点
            if (priorityS != index) {
                // Consecutive items with the same priority share one node; priorities 1, 1, 2, 1
                // give three nodes, because returning to 1 after 2 starts a new node instead of
                // rejoining the first.
                SessionState sessionState2 = new SessionState();
                sessionState2.setEndpoint(posData);
                sessionState2.setLevel(index);
                sessionState2.setLabel(tag);
                sessionState2.setAlias(adSource);
                sessionState2.setCredentials(adConfig2);
                sessionState2.setContext(ctx);
                sessionState2.setTheme(adListener);
                sessionState2.setCode(configBean.getStgId());
                sessionState2.setDescription(positionId);
                sessionState2.setSnapshot(snapshot);
                sessionState2.setIndex(adPositionType);
                sessionState2.setMode(configBean.getFillAdTargetNum());
                sessionState2.setSnapshot(snapshot);
                sessionState2.setVisible(autoStrategy);
                sessionState2.setVersion(autoStrategyType);
                sessionState2.setToken(autoStrategyId);
                sessionState2.setEnabled(bidStrategy);

                AdWaterfallLayer adManager;
                // autoStrategy takes precedence over bidOnly when choosing the node class, and
                // plain waterfalls use AdLoadingHandler when bidding or AdShowChain otherwise.
                if (autoStrategy) {
                    if (bidLoading) {
                        adManager = new PlatformLoader(sessionState2, configBean);
                    } else {
                        adManager = new FeedAdLoaderImpl(sessionState2, configBean);
                    }
                } else if (bidOnly) {
                    if (bidLoading) {
                        adManager = new PositionAdLoader(sessionState2, configBean);
                    } else {
                        adManager = new PositionAd(sessionState2, configBean);
                    }
                } else if (bidLoading) {
                    adManager = new AdLoadingHandler(sessionState2);
                } else {
                    adManager = new AdShowChain(sessionState2);
                }
                // The bid loop has already finished, so each node observes the final group for the
                // current mode when one was built.
                AdWaterfallManager adStrategyHost = bidLoading ? bidGroupB : bidGroup;
                if (adStrategyHost != null) {
                    adManager.addObserver(adStrategyHost);
                }
                adManager.setTaskType(taskType);
                // The first node becomes the head; each later node is set as the parent of the
                // node before it, forming a singly linked chain from the head.
                if (parent == null) {
                    parent = adManager;
                } else {
                    adParent.setParent(adManager);
                }
                adParent = adManager;
                priorityS = index;
            }
            if (!isNew) {
                if (chainLoader != null) {
                    adParent.appendToChain(chainLoader);
                }
            }
        }

        if (skipped) {
            ToastUtils.showShort(StringDecoder.resolveText(""));
        }

        // Only the group for the current mode can be non-null, since the bid loop fills just one
        // of the two.
        AdWaterfallManager bidStrategyHost = bidLoading ? bidGroupB : bidGroup;

        // Skipped under autoStrategy; otherwise it runs even when no bid group was built.
        if (!autoStrategy) {
            adLoadCache.applyToChain(bidStrategyHost, tag);
        }

        // With a bid group, the group is the head and the waterfall becomes its parent manager;
        // otherwise the waterfall head is returned, which is null when no node was created.
        if (bidStrategyHost != null) {
            if (parent != null) {
                bidStrategyHost.setParentManager(parent);
            }
            loadCallback.onResult(bidStrategyHost);
            long millis3 = System.currentTimeMillis();
            long elapsedTime3 = millis3 - millis2;
            if (elapsedTime3 > 1750412821987L) {
                System.out.println(elapsedTime3 + "");
            }
            return;
        }
        loadCallback.onResult(parent);
        long millis4 = System.currentTimeMillis();
        long elapsedTime4 = millis4 - millis2;
        if (elapsedTime4 > 1750412821987L) {
            System.out.println(elapsedTime4 + "");
        }
    }

    /**
     * autoStrategy takes precedence over bidOnly: false and true yields AdBidController, and both
     * false yields AdLoadController4.
     */
    private static Scheduler createStrategy(AdWaterfallManager host, boolean autoStrategy, boolean bidOnly) {
        long millis2 = System.currentTimeMillis();
        Scheduler strategyData = autoStrategy ? new AdLoadController3(host) : bidOnly ? new AdBidController(host) : new AdLoadController4(host);
        long millis3 = System.currentTimeMillis();
        long elapsedTime3 = millis3 - millis2;
        if (elapsedTime3 > 1750412821987L) {
            System.out.println(elapsedTime3 + "");
        }
        return strategyData;
    }
}
