/*
 * Keeps ad pools topped up per position type by walking the configured pool entries one at a time
 * and requesting ads only where the cache is below the configured minimum. setConfig or
 * applyHighEcpmConfig store the configuration and rebuild the tracked types. requestConfig may
 * first refresh high-eCPM settings from the network; refresh then flattens success and error
 * entries into one list and starts the chain. Each load callback frees an in-flight slot and
 * continues with the same list. When the list empties, any shortfall schedules a delayed retry
 * until maxRetryCount rounds fail, and canShowAd separately filters channels against a cached
 * strategy.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig.BottomAdPoolConfigItem;
import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig.ErrorPositionConfigItem;
import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig.SuccessPositionConfigItem;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.HighEcpmPositionConfigItem;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.AdConfig2.AdPositionEntry;

public class BottomAdPoolManager {

  private static final String TAG = KeyedTextHelper.resolveText("");

  /**
   * The single instance is created eagerly, and the private constructor keeps it the only one, so
   * all callers share one config, one set of counters and one load chain.
   */
  private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();

  /**
   * The last accepted configuration stays null until setConfig or applyHighEcpmConfig supplies
   * one, and refresh does nothing while it is null.
   */
  private BottomAdPoolConfig config;

  /**
   * True from scheduleResume until the delayed onResume runs, so refresh calls made in that window
   * are ignored instead of starting a second chain.
   */
  private boolean waiting = false;

  /**
   * Counts consecutive rounds that ended with some tracked type still under its minimum; it is
   * reset to 0 when a round ends with none short or when maxRetryCount is reached.
   */
  private final AtomicInteger failureCount = new AtomicInteger(0);

  /**
   * Guards poolCounts: incrementCount and decrementCount take the write lock, and isPoolFull takes
   * the read lock.
   */
  private final ReadWriteLock countLock = new ReentrantReadWriteLock();

  /**
   * Holds position types from the success entries only; error entries are never added, so
   * loadIfNeeded never counts a shortfall for them.
   */
  private final Set<Integer> positionTypes = new HashSet<>();

  //最大重试次数：根据最小缓存配置决定， 默认2
  private int maxRetryCount = 2;

  /**
   * Added to each type's minimum cache count in applyHighEcpmConfig to derive the retry ceiling.
   */
  private static final int DEFAULT_PRELOAD_COUNT = 2;
  /**
   * The delay before a retry round; scheduleResume logs it in seconds, 30_000 / 1000 = 30.
   */
  private static final int RETRY_DELAY_MS = 30_000;
  /**
   * Counts requests in flight per position type, keyed by the type's decimal string; it is raised
   * before a load starts and lowered in either load callback, never below 0.
   */
  private final Map<String, Integer> poolCounts = new HashMap<>();
  /**
   * True while a load chain walks its list; it is set false only when loadPools reaches an empty
   * or null list.
   */
  private final AtomicBoolean loading = new AtomicBoolean(false);

  private BottomAdPoolManager() {
  }

  public static final int LOG_LEVEL = 2;

  public static BottomAdPoolManager getInstance() {
    long lStart=System.currentTimeMillis();

    long l = System.currentTimeMillis() - lStart;
    if (l>1750412822006L){System.out.println(l+"");};
    return INSTANCE;
  }

  /**
   * Starts one pass over all configured entries unless there is no config, a chain is already
   * running, or a retry is pending; each of these cases only logs a warning and returns. An empty
   * flattened list is only logged, so loading stays false and no shortfall check or retry follows.
   */
  public void refresh() {
    long lStart=System.currentTimeMillis();

    if (config == null) {
      AppLogger.warn(TAG, KeyedTextHelper.resolveText(""));
      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      return;
    }
    if (isLoading()) {
      AppLogger.warn(TAG, KeyedTextHelper.resolveText(""));
      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      return;
    }
    if (isWaiting()) {
      AppLogger.warn(TAG, KeyedTextHelper.resolveText(""));
      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      return;
    }

    List<BottomAdPoolConfigItem> flattened = flattenConfigItems(config);
    if (!flattened.isEmpty()) {
      loadPools(flattened);
    } else {
      AppLogger.warn(TAG, KeyedTextHelper.resolveText(""));
    }

      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      
  }

  /**
   * Success entries come first, then error entries, so the load order follows the configuration. A
   * new list is returned on each call, so the load chain's removals never touch the config's own
   * lists.
   */
  private List<BottomAdPoolConfigItem> flattenConfigItems(BottomAdPoolConfig config) {
    long lStart=System.currentTimeMillis();

    List<BottomAdPoolConfigItem> all = new LinkedList<>();

    List<SuccessPositionConfigItem> success = config.poolConfigs;
    if (success != null && !success.isEmpty()) {
      all.addAll(success);
    }

    List<ErrorPositionConfigItem> errors = config.errorPoolConfigs;
    if (errors != null && !errors.isEmpty()) {
      all.addAll(errors);
    }

    long l = System.currentTimeMillis() - lStart;
    if (l>1750412822006L){System.out.println(l+"");};
    return all;
  }

  private void loadIfNeeded() {
    long lStart=System.currentTimeMillis();

    AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
    // every position type is checked (and logged), not only up to the first match
    boolean allDone = false;
    // allDone becomes true when at least one tracked type is still below its minimum, which sends
    // the round to the retry path; with no type short, the failure counter is cleared instead.
    for (Integer type : positionTypes) {
      if (shouldLoad(type)) {
        allDone = true;
      }
    }
    if (allDone) {
      handleFailureRetry();
    } else {
      AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
      failureCount.set(0);
    }

      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      
  }

  /**
   * Counts this failed round. With maxRetryCount 2, the first failure gives count 1 and schedules
   * a resume in 30 s. The second gives 2, logs, resets to 0 and schedules nothing, so loading
   * stops until refresh or requestConfig is called from outside.
   */
  private void handleFailureRetry() {
    long lStart=System.currentTimeMillis();

    int count = failureCount.incrementAndGet();
    if (count >= maxRetryCount) {
      AppLogger.warn(TAG, KeyedTextHelper.resolveText("") + maxRetryCount + KeyedTextHelper.resolveText(
          ""));
      failureCount.set(0);
    } else {
      scheduleResume(RETRY_DELAY_MS);
      AppLogger.debug(TAG,KeyedTextHelper.resolveText("") + count + KeyedTextHelper.resolveText(
                "") + maxRetryCount);
    }

      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      
  }

  /**
   * Static entry point that the anonymous listener in loadFirstPool uses to continue the chain on
   * the outer instance.
   */
  public static void loadPoolsOf(
      final BottomAdPoolManager bottomAdPoolManager, final List<BottomAdPoolConfigItem> flattened) {
    long lStart=System.currentTimeMillis();

    bottomAdPoolManager.loadPools(flattened);

      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
  }

  /**
   * Drives the chain. A null or empty list ends the pass by clearing loading and checking for
   * shortfalls; otherwise loading is set and the head entry is handled. The list is consumed from
   * the front, one entry per step.
   */
  private void loadPools(List<BottomAdPoolConfigItem> items) {
    long lStart=System.currentTimeMillis();

    if (items == null || items.isEmpty()) {
      loading.set(false);
      AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
      loadIfNeeded();

      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      return;
    }

    loading.set(true);
    loadFirstPool(items);

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
  }

  /**
   * Handles the head entry of the shared list. A request is made only when the cache holds fewer
   * ads than the type's minimum and the in-flight count has not reached that minimum; otherwise
   * the entry is dropped and the next one is tried at once. For a requested entry, the chain
   * resumes only from a load callback.
   */
  private void loadFirstPool(List<BottomAdPoolConfigItem> items) {
    long lStart=System.currentTimeMillis();

    BottomAdPoolConfigItem configItem = items.get(0);
    final int positionType = configItem.getAdPositionType();
    final String adPoolId = configItem.getAdPoolId();
    AppLogger.debug(TAG, KeyedTextHelper.resolveText("") + adPoolId + KeyedTextHelper.resolveText("")
        + positionType);

    final String positionKey = String.valueOf(positionType);

    // Error entries get a minimum of 0 from getMinCacheCount, so poolCount < 0 is false for them.
    // They always take the skip branch unless the same type also appears in a success entry.
    boolean loadable = shouldLoad(positionType);
    if (loadable && !isPoolFull(positionKey, positionType)) {
      // The count is raised before the request so that a later entry of the same type sees it. For
      // example, with minimum 2 and two requests already in flight, isPoolFull returns true and a
      // third entry of that type is skipped.
      incrementCount(positionKey);

      AdRequest3 request = new AdRequest3(adPoolId);
      AdLoadManager3 loader2;
      loader2 = new AdLoadManager3(SdkManager.getApplication(), request,
          new AdState2(),
          new AdEventListener() {

            @Override
            public void onAdFailed(String error) {
              long lStart=System.currentTimeMillis();

              // Failure is handled the same way as success: the in-flight slot is released, then
              // the chain continues with the remaining entries of the same list.
              super.onAdFailed(error);
              decrementCountOf(BottomAdPoolManager.this, positionKey);
              AppLogger.info(KeyedTextHelper.resolveText(""),
                  KeyedTextHelper.resolveText("") + adPoolId + KeyedTextHelper.resolveText(
                      "")
                      + positionType);

              loadPoolsOf(BottomAdPoolManager.this, items);

              long l = System.currentTimeMillis() - lStart;
      if (l>1750412822005L){System.out.println(l+"");};
              
            }

            @Override
            public void onAdLoaded() {
              long lStart=System.currentTimeMillis();

              // Success releases the slot for this type before continuing, so the next entry of
              // the same type can pass isPoolFull again.
              super.onAdLoaded();
              decrementCountOf(BottomAdPoolManager.this, positionKey);
              AppLogger.info(KeyedTextHelper.resolveText(""),
                  KeyedTextHelper.resolveText("") + adPoolId + KeyedTextHelper.resolveText(
                      "")
                      + positionType);

              loadPoolsOf(BottomAdPoolManager.this, items);

              long l = System.currentTimeMillis() - lStart;
      if (l>1750412822005L){System.out.println(l+"");};
              
            }
          });

      // A second listener, built from the config entry, is attached to the loader after
      // construction.
      PoolItemLoadListener eventListener = new PoolItemLoadListener(configItem);

      loader2.setListener(eventListener);

      // The entry is removed only after the loader has been set up; the callbacks above continue
      // with this same list object.
      items.remove(configItem);
      AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adPoolId + KeyedTextHelper.resolveText(
          "") + positionType);
    } else {
      // The logged reason depends on which check failed: either shouldLoad was false, or the
      // in-flight count had reached the minimum.
      String reason = KeyedTextHelper.resolveText(!loadable ? "" : "");
      AppLogger.info(TAG,
          KeyedTextHelper.resolveText("") + reason + KeyedTextHelper.resolveText("") + adPoolId
              + KeyedTextHelper.resolveText("") + positionType);
      items.remove(configItem);
      // This recursion is synchronous, so each skipped entry adds one stack frame until a request
      // is made or the list empties.
      loadPools(items);
    }

      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
  }

  /**
   * An absent key starts at 1; the write lock makes the read and the put one step for concurrent
   * callbacks.
   */
  private void incrementCount(String positionKey) {
    long lStart=System.currentTimeMillis();

    countLock.writeLock().lock();
    try {
      Integer current = poolCounts.get(positionKey);
      int updated = (current != null) ? current + 1 : 1;
      poolCounts.put(positionKey, updated);
    } finally {
      countLock.writeLock().unlock();
      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
    }
  }

  /**
   * Compares in-flight requests, not cached ads, with the minimum; a type whose minimum is 0
   * always counts as full.
   */
  private boolean isPoolFull(String positionKey, int positionType) {
    long lStart=System.currentTimeMillis();

    countLock.readLock().lock();
    try {
      Integer current = poolCounts.get(positionKey);

      int usedAdCount = (current != null) ? current : 0;

      int minCacheAdCount = getMinCacheCount(positionType);

      final boolean b = usedAdCount >= minCacheAdCount;
      return b;
    } finally {
      countLock.readLock().unlock();
      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
    }
  }

  /**
   * Returns the number of ads currently in the shared cache for this type, looked up by the same
   * decimal key used in poolCounts.
   */
  private int getPoolCount(int positionType) {
    long lStart=System.currentTimeMillis();

    int count = LoaderManager.defaultCache().getAdCount(String.valueOf(positionType), false);

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      return count;
  }

  /**
   * True when the cache is below the minimum. For example, 1 cached with minimum 3 gives true, 3
   * cached gives false, and any type with minimum 0 gives false.
   */
  private boolean shouldLoad(int positionType) {
    long lStart=System.currentTimeMillis();

    int poolCount = getPoolCount(positionType);
    int minCount = getMinCacheCount(positionType);
    boolean should = poolCount < minCount;
    AppLogger.debug(TAG, KeyedTextHelper.resolveText("") + positionType + KeyedTextHelper.resolveText(
        "") + poolCount + KeyedTextHelper.resolveText("") + minCount + KeyedTextHelper.resolveText(
        "") + should);

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      return should;
  }

  /**
   * The first success entry with this type supplies the minimum. A type found only among error
   * entries, or not at all, yields 0, which disables loading for it.
   */
  private int getMinCacheCount(int positionType) {
    long lStart=System.currentTimeMillis();

    if (config != null && config.poolConfigs != null) {
      for (SuccessPositionConfigItem item : config.poolConfigs) {
        if (positionType == item.getAdPositionType()) {
          int 一次性最小现货 = item.minCacheAdCount;
          AppLogger.debugLevel(TAG, KeyedTextHelper.resolveText("") + positionType + KeyedTextHelper.resolveText(
              "") + 一次性最小现货, LOG_LEVEL);

          long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
          return 一次性最小现货;
        }
      }
    }

    // 若在 errorPoolConfigs 中找到，不缓存广告，返回 0
    if (config != null && config.errorPoolConfigs != null) {
      for (ErrorPositionConfigItem item : config.errorPoolConfigs) {
        if (positionType == item.getAdPositionType()) {
          AppLogger.warn(TAG, KeyedTextHelper.resolveText("") + item.getAdPoolId() + KeyedTextHelper.resolveText(
              "") + item.errorMsg + KeyedTextHelper.resolveText(""));
          long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
          return 0;
        }
      }
    }

    AppLogger.debug(TAG, KeyedTextHelper.resolveText("") + positionType + KeyedTextHelper.resolveText(
        ""));

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      return 0;
  }

  public static void decrementCountOf(
      final BottomAdPoolManager bottomAdPoolManager, final String positionKey) {
    long lStart=System.currentTimeMillis();

    bottomAdPoolManager.decrementCount(positionKey);

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
  }

  /**
   * The key must already be present, since the value is unboxed; incrementCount puts it before any
   * request is made. Math.max floors the result at 0, so an extra callback cannot push the count
   * negative.
   */
  private void decrementCount(String positionKey) {
    long lStart=System.currentTimeMillis();

    countLock.writeLock().lock();
    try {
      Integer current = poolCounts.get(positionKey);
      int updated = Math.max(0, current - 1);
      poolCounts.put(positionKey, updated);
    } finally {
      countLock.writeLock().unlock();
      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
    }
  }

  /**
   * Reads the flag that loadPools sets when a chain starts and clears when the list runs out.
   */
  private boolean isLoading() {
    long lStart=System.currentTimeMillis();

    boolean b = loading.get();
    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      return b;
  }

  private boolean isWaiting() {
    long lStart=System.currentTimeMillis();

    boolean b = waiting;
    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      return b;
  }

  /**
   * Marks the manager as waiting and arranges for onResume to run on the background executor after
   * delayMs.
   */
  private void scheduleResume(long delayMs) {
    long lStart=System.currentTimeMillis();

    waiting = true;
    BackgroundExecutor.runDelayed(this::onResume, delayMs);
    AppLogger.debug(TAG, KeyedTextHelper.resolveText("") + delayMs / 1000 + KeyedTextHelper.resolveText(
        ""));

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      
  }

  /**
   * Clears waiting before calling requestConfig, so the refresh it leads to is not rejected by the
   * waiting check.
   */
  private void onResume() {
    long lStart=System.currentTimeMillis();

    waiting = false;
    AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
    requestConfig();

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
  }

  /**
   * A null config is ignored and the previous one kept; otherwise the config is replaced and the
   * tracked types rebuilt. Unlike applyHighEcpmConfig, this leaves maxRetryCount unchanged.
   */
  public void setConfig(BottomAdPoolConfig config) {
    long lStart=System.currentTimeMillis();

    if (config == null) {
      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      return;
    }
    this.config = config;
    AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
    updatePositionTypes(config);

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      
  }

  /**
   * Clears and refills the type set from the success entries. Duplicate types collapse in the set,
   * and a null list leaves the set empty.
   */
  private void updatePositionTypes(BottomAdPoolConfig config) {
    long lStart=System.currentTimeMillis();

    List<SuccessPositionConfigItem> poolConfigs = config.poolConfigs;

    positionTypes.clear();
    if(poolConfigs!=null){
      for (PositionConfigBean item : poolConfigs) {
        final int i = item.getAdPositionType();
        positionTypes.add(i);
        AppLogger.debugLevel(TAG,KeyedTextHelper.resolveText("") + i, LOG_LEVEL);
      }
    }

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      
  }

  /**
   * When the cached high-eCPM configuration is reported expired, a network fetch runs first and
   * refresh follows on both success and failure. Otherwise refresh runs at once.
   */
  public void requestConfig() {
    long lStart=System.currentTimeMillis();

    boolean should = shouldUseHighEcpm();
    if (should) {
      AppLogger.warn(TAG, KeyedTextHelper.resolveText(""));
      HighEcpmPositionManager.getInstance()
          .fetchConfigFromNetwork(new ConfigCallback<List<HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> items) {
              long lStart=System.currentTimeMillis();

              handleItems(items);

              long l = System.currentTimeMillis() - lStart;
      if (l>1750412822005L){System.out.println(l+"");};
              
            }

            public void handleItems(List<HighEcpmPositionConfigItem> items) {
              long lStart=System.currentTimeMillis();

              BottomAdPoolManager.this.refresh();

              long l = System.currentTimeMillis() - lStart;
      if (l>1750412822005L){System.out.println(l+"");};
              
            }

            @Override
            public void onFail(String msg) {
              long lStart=System.currentTimeMillis();

              BottomAdPoolManager.this.refresh();

              long l = System.currentTimeMillis() - lStart;
      if (l>1750412822005L){System.out.println(l+"");};
              
            }
          });
    } else {
      refresh();
    }

      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
  }

  /**
   * The result of HighEcpmPositionManager's expiry check on the cached bean decides whether
   * requestConfig fetches from the network first.
   */
  private boolean shouldUseHighEcpm() {
    long lStart=System.currentTimeMillis();

    HighEcpmPositionConfigBean bean = AdConfigCache.loadHighEcpmConfig();
    boolean d = HighEcpmPositionManager.getInstance().isConfigExpired(bean);

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      return d;
  }

  /**
   * Replaces config by wrapping the bean's bottom and error pool lists, rebuilds the tracked
   * types, and can raise maxRetryCount.
   */
  public void applyHighEcpmConfig(HighEcpmPositionConfigBean bean) {
    long lStart=System.currentTimeMillis();

    if (bean == null) {
      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      return;
    }

    // 复用现有逻辑：包装成 BottomAdPoolConfig
    this.config = new BottomAdPoolConfig(bean.bottomAdPoolConfigs, bean.errorBottomAdPoolConfigs);
    AppLogger.debugLevel(TAG, KeyedTextHelper.resolveText(""), LOG_LEVEL);
    updatePositionTypes(config);

    // 重新更新最大重试次数
    for (Integer i : positionTypes) {
      // For example, types with minimums 3 and 1 give windows 5 and 3, so maxRetryCount becomes 5.
      // Math.max keeps any earlier larger value, so the ceiling only grows across calls.
      int retryWindow = getMinCacheCount(i) + DEFAULT_PRELOAD_COUNT;
      maxRetryCount = Math.max(maxRetryCount, retryWindow);
    }

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822006L){System.out.println(l+"");};
      
  }

  /**
   * Decides whether a channel may show an ad for a position. A missing position, a missing
   * strategy or an empty entry list all allow it. Otherwise the first strategy entry with the same
   * position type decides, and types without an entry are allowed.
   */
  public boolean canShowAd(String channelId, PositionConfigBean bottomAdPoolConfigBean) {
    long lStart=System.currentTimeMillis();

    AdConfig2 adConfig = AdConfigCache.loadStrategy();
    if (bottomAdPoolConfigBean == null || adConfig == null || adConfig.entries ==null || adConfig.entries.size() ==0 ) {
      AppLogger.warn(TAG, KeyedTextHelper.resolveText(""));

      long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      return true;
    }

    // Only when SdkManager reports config enabled, builds and logs a dump of every strategy entry
    // with its channels; this has no effect on the result.
    if(SdkManager.isConfigEnabled()){
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(KeyedTextHelper.resolveText(""));
      for (AdPositionEntry entry : adConfig.entries)
      {
        stringBuilder.append(KeyedTextHelper.resolveText(""));
        stringBuilder.append(entry.positionType);
        stringBuilder.append(KeyedTextHelper.resolveText(""));
        List<String> entryChannels = entry.channels;
        if(entryChannels!= null){
          for(String s : entryChannels){
            stringBuilder.append(s);
            stringBuilder.append(KeyedTextHelper.resolveText(""));
          }
        }
        stringBuilder.append(KeyedTextHelper.resolveText(""));
      }
      AppLogger.debug(TAG, stringBuilder.toString());
    }

    int positionType = bottomAdPoolConfigBean.getAdPositionType();
    for (AdPositionEntry entry : adConfig.entries) {
      if (positionType == entry.positionType) {
        List<String> excludeChannels = entry.channels ;
        // A null or empty channel list places no restriction, so every channel is allowed for this
        // type.
        if (excludeChannels == null || excludeChannels.isEmpty()) {
          AppLogger.debug(TAG,KeyedTextHelper.resolveText("") + positionType + KeyedTextHelper.resolveText(""));

          long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
          return true;
        }

        // The channel list works as an exclusion list: a channel that appears in it is refused,
        // and any other channel, including an unlisted null, is allowed.
        boolean b = !entry.channels.contains(channelId);
        AppLogger.debug(TAG,KeyedTextHelper.resolveText("") + channelId + KeyedTextHelper.resolveText("") + positionType 
            + KeyedTextHelper.resolveText("") + b);

        long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
        
        return b;
      }
    }


    //配置中未找到对应广告位 默认继续进行下去
    AppLogger.debug(TAG,KeyedTextHelper.resolveText("") + positionType + KeyedTextHelper.resolveText(""));

    long l = System.currentTimeMillis() - lStart;
      if (l>1750412822007L){System.out.println(l+"");};
      
    return true;
  }
}
