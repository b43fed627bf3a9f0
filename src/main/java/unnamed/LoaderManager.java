/*
 * Keeps named groups of ad loaders in ordered concurrent sets and serves, trims, filters and
 * reports on them. Loaders enter through storeLoaders (addLoaders calls it) or registerLoader2,
 * which add wrappers to the group in loaderGroups and then call dispatchQueue to cut the group
 * down to the retry count from AdPositionConfigManager, passing dropped loaders to bindLoader.
 * Readers such as obtainLoader, obtainLoaders, countLoaders and hasMatchingLoader first pass the
 * group through filterAvailable, which removes reload-due, failed and used wrappers in place,
 * reports each one, and asks bindLoader to replace those that never loaded. pickCandidate then
 * reorders loaders that share the top priority by page and slot match. Static factory methods hand
 * out shared instances held by ProviderHolder or build new tagged ones.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class LoaderManager {

    /**
     * Tag passed to the AppLogger calls made under logTag; the tagged constructor appends a
     * separator text and the tag, so each instance's lines can be told apart.
     */
    public String logTag = KeyedTextHelper.resolveText("");
    /**
     * When true, dispatchQueue returns at once and groups are never trimmed; no other method in
     * this class reads it.
     */
    public boolean loggingDisabled = false;

    /**
     * Group name to loader set. The sets are mutated in place by filterAvailable, dispatchQueue,
     * clearGroup and removeLoader, so what getGroupSet, fetchLoaders and getGroupValues return is
     * live; replaceGroup swaps in a new set object, after which older references stop tracking the
     * group. ConcurrentHashMap rejects null keys and values, which is why most public methods test
     * groupName for null before calling containsKey.
     */
    public final Map<String, ConcurrentSkipListSet<LoaderWrapper>> loaderGroups = new ConcurrentHashMap<>();  // 广告分组map

    public LoaderManager() {
    }

    /**
     * The tag goes after a separator text from KeyedTextHelper, so every line logged under logTag
     * carries this instance's tag.
     */
    public LoaderManager(String tag) {
        logTag = logTag + KeyedTextHelper.resolveText("") + tag;
    }

    /**
     * 更新分组，数量超过配置时移除多余的加载器
     *
     * @param loaders 加载器集合
     */
    private void dispatchQueue(ConcurrentSkipListSet<LoaderWrapper> loaders, AdLoader curLoader) {
        // Trims a group that has grown past the retry count. Not-ready wrappers and those already
        // loaded or used are kept; wrappers whose shouldReload() is true are removed; the
        // unloaded, unused rest are ranked and only the top retryCount of them survive unless
        // something still holds them. Every removed loader goes to bindLoader with the group's
        // first element as replacement. Removing while iterating is allowed because
        // ConcurrentSkipListSet iterators are weakly consistent.
        long startTime = System.currentTimeMillis();
        if (loggingDisabled) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822036L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // 如果是空集合 则直接返回
        if (loaders == null || loaders.size() < 1) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822036L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // With no loader given, the group's first element stands in, so the holding check further
        // down always has a position config owner to ask.
        if (curLoader == null) {
            curLoader = loaders.first().adLoader;
        }
        // The retry count is the size limit for a group and is read fresh from
        // AdPositionConfigManager on every call.
        int retryCount = AdPositionConfigManager.getInstance().getRetryCount();
        // Groups at or below the limit are left untouched. Example: retryCount 3 with 3 wrappers
        // skips the trim; 4 wrappers enter it; retryCount 0 sends any non-empty group in.
        if (loaders.size() > retryCount) {
            ConcurrentSkipListSet<LoaderWrapper> tempSet = new ConcurrentSkipListSet<>();
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + retryCount + KeyedTextHelper.resolveText("") + loaders.size());
            // Captured before any removal, so every bindLoader call in this pass gets the same
            // replacement, even if this first wrapper is itself removed later in the loop.
            LoaderWrapper firstLoader = loaders.first();
            List<LoaderWrapper> listSort = new ArrayList<LoaderWrapper>();
            for (LoaderWrapper item : loaders) {
                AdLoader loader = item.adLoader;
                // The readiness test comes before the reload test, so a not-ready wrapper is never
                // removed here even when it is due for reload.
                if (!loader.isReady()) {
                    tempSet.add(item);
                    continue;
                }

                if (item.shouldReload()) {
                    // 从原始队列中删除这个
                    Boolean onRemove = loaders.remove(item);
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + loader.getPriority() + KeyedTextHelper.resolveText("") + onRemove + KeyedTextHelper.resolveText("") + Integer.toHexString(item.hashCode()));
                    bindLoader(loader, firstLoader.adLoader);
                } else {
                    // Only loaders that have never loaded and are unused compete for the limited
                    // slots; anything loaded or used goes straight to the kept set.
                    boolean isLess = loader.getLoadedCount() == 0 && !loader.isUsed();
                    if (isLess) {
                        listSort.add(item);
                    } else {
                        tempSet.add(item);
                    }
                }
            }
            // 按价格从高到低排序，价格相同按时间排序
            Collections.sort(listSort, (o1, o2) -> {
                long localStartTime = System.currentTimeMillis();
                if (o1.adLoader.getEcpm() > o2.adLoader.getEcpm()) {
                    long localElapsed = System.currentTimeMillis() - localStartTime;
                    if (localElapsed > 1750412822036L) {
                        System.out.println(localElapsed + "");
                    }
                    return -1;
                } else if (o1.adLoader.getEcpm() < o2.adLoader.getEcpm()) {
                    long localElapsed = System.currentTimeMillis() - localStartTime;
                    if (localElapsed > 1750412822036L) {
                        System.out.println(localElapsed + "");
                    }
                    return 1;
                }
                int result = o1.getStartTime() > o2.getStartTime() ? -1 : 1;
                long localElapsed = System.currentTimeMillis() - localStartTime;
                if (localElapsed > 1750412822036L) {
                    System.out.println(localElapsed + "");
                }
                return result;
            });
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + listSort.size());
            // Only the ranked list's length is compared with retryCount, not the whole group.
            // Example: retryCount 2 and ranked ecpm 50, 40, 30, 20: 50 and 40 are kept by
            // position, 30 and 20 are removed unless held.
            if (listSort.size() > retryCount) {
                int index = 0;
                for (LoaderWrapper loaderWrapper : listSort) {
                    index++;
                    if (index <= retryCount) {
                        tempSet.add(loaderWrapper);
                        continue;
                    }
                    AdLoader loader = loaderWrapper.adLoader;
                    boolean heldByCurrent = curLoader.getPositionConfig() != null && curLoader.getPositionConfig().isHolding(loader);
                    boolean heldByBackup = loader.getBackupConfig() != null && loader.getBackupConfig().isHolding(loader);
                    // A surplus loader survives when the current loader's position config or its
                    // own backup config reports holding it, or when its pending count is above
                    // zero; such wrappers join the kept set instead of being removed.
                    boolean isShowing = heldByCurrent || heldByBackup || loader.getPendingCount() > 0;
                    if (isShowing) {
                        tempSet.add(loaderWrapper);
                        AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + loader.getPriority() + KeyedTextHelper.resolveText("") + Integer.toHexString(loaderWrapper.hashCode()));
                        continue;
                    }
                    Boolean onRemove = loaders.remove(loaderWrapper);
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + loader.getPriority() + KeyedTextHelper.resolveText("") + onRemove + KeyedTextHelper.resolveText("") + Integer.toHexString(loaderWrapper.hashCode()));
                    bindLoader(loader, firstLoader.adLoader);
                }
            } else {
                tempSet.addAll(listSort);
            }
            // Rebuilds the group from the kept set only when the counts disagree, for example when
            // a remove call above returned false and left an unkept wrapper behind, or wrappers
            // were added meanwhile. An empty kept set leaves the group as the removals made it.
            if (tempSet.size() > 0 && tempSet.size() != loaders.size()) {
                loaders.clear();
                loaders.addAll(tempSet);
            }
            // Per-wrapper dump only when SdkManager reports config enabled; the age shown is
            // SystemClock.elapsedRealtime minus the wrapper's start time, divided by 1000.
            if (SdkManager.isConfigEnabled()) {
                for (LoaderWrapper loaderWrapper : loaders) {
                    AdLoader loader = loaderWrapper.adLoader;
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + Integer.toHexString(loaderWrapper.hashCode()) + KeyedTextHelper.resolveText("") + (loader.getLoadedCount() == 0) + KeyedTextHelper.resolveText("") + (SystemClock.elapsedRealtime() - loaderWrapper.getStartTime()) / 1000L + KeyedTextHelper.resolveText("") + loader.getEcpm());
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * @param loader       被移除的加载器
     * @param bestedLoader 用于替换的加载器
     */
    private void bindLoader(AdLoader loader, AdLoader bestedLoader) {

        // Hands a loader dropped from a group to AdShower together with the replacement loader.
        // Nothing is shown unless AdPositionConfigManager.needsRefresh() is true (the flag
        // isTestMode also reads), the loader has never loaded and it has a position config; every
        // other case only logs. dispatchQueue and filterAvailable are the callers.
        long startTime = System.currentTimeMillis();
        if (!AdPositionConfigManager.getInstance().needsRefresh()) {
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getAdSource().getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + " " + loader.getSourceId() + " " + loader.getPriority() + KeyedTextHelper.resolveText(""));
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getPositionId() + " " + loader.getSourceId() + KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822036L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));

        if (loader != null && loader.getLoadedCount() == 0) {
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getAdSource().getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + " " + loader.getSourceId() + " " + loader.getPriority() + KeyedTextHelper.resolveText(""));
            if (loader.getPositionConfig() != null) {
                AdShower.showAd(loader, bestedLoader);
            } else {
                AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            }
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getAdSource().getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + " " + loader.getSourceId() + " " + loader.getPriority() + KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822036L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getAdSource().getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + " " + loader.getSourceId() + " " + loader.getPriority() + KeyedTextHelper.resolveText(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 创建解析器的静态方法
     */
    public static AdLoaderStore createParser(String tag) {
        // Builds a fresh AdPoolManager tagged with a fixed text plus tag on each call, unlike
        // defaultParser, which returns the one shared instance.
        long startTime = System.currentTimeMillis();
        AdLoaderStore adLoaderStore = new AdPoolManager(KeyedTextHelper.resolveText("") + tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
        return adLoaderStore;
    }

    /**
     * stateType 1 asks for a loader that is loading or requesting; any other value, including 0 or
     * negatives, asks for one doing neither. findLoader passes its stateType straight through.
     */
    private boolean matchesState(AdLoader loader, int stateType) {
        long startTime = System.currentTimeMillis();
        boolean result;
        if (stateType == 1) {
            result = loader.isLoading() || loader.isRequesting();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return result;
        } else {
            result = !loader.isLoading() && !loader.isRequesting();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * 加载器状态上报
     *
     * @param adLoader
     * @param type
     */
    private void recordLoaderEvent(AdLoader adLoader, int type, int errorCode) {
        // Reports one loader state change through EventReporter5.reportDetailedAd. filterAvailable
        // uses type 1 for reload-due removals, 2 for used ones and 3 for failures, with the
        // failure flag in errorCode. When the position config yields a non-empty group tag, the
        // text from describeGroup for that group, listing its current source ids, is attached to
        // the settings before reporting.
        long startTime = System.currentTimeMillis();
        if (adLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822033L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdPositionSettings adPositionSettings = adLoader.getPositionSettings();
        AdLoadManager3 positionConfig = adLoader.getPositionConfig();
        String eventLabel = null;
        String tag = positionConfig != null ? adLoader.getPositionConfig().getGroupTag() : null;
        if (!TextUtils.isEmpty(tag)) {
            adPositionSettings.setGroupInfo(describeGroup(tag));
        }
        // Only type 3 carries a label: error codes 4 and 8 share one, 2 and 16 each get their own,
        // and any other code or type leaves the label null.
        if (type == 3) {
            if (errorCode == 4 || errorCode == 8) {
                eventLabel = KeyedTextHelper.resolveText("");
            } else if (errorCode == 2) {
                eventLabel = KeyedTextHelper.resolveText("");
            } else if (errorCode == 16) {
                eventLabel = KeyedTextHelper.resolveText("");
            }
        }
        EventReporter5.reportDetailedAd(adPositionSettings, tag, type, adLoader.getSourceId(), eventLabel);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 查找最佳的加载器
     */
    private AdLoader findBestLoader(AdLoader excludedLoader) {
        // Looks for a replacement for a removed loader among up to three groups named after its
        // position config: a prefixed primary key, a prefixed secondary key and the plain
        // description. Each matching non-empty group offers its first element, and the highest
        // ecpm among those wins, with ties keeping the one found earlier.
        long startTime = System.currentTimeMillis();
        AdLoadManager3 positionConfig = excludedLoader.getPositionConfig();
        String group1 = "";
        if (positionConfig != null) {
            group1 = KeyedTextHelper.resolveText("") + excludedLoader.getPositionConfig().getPrimaryKey();
        }
        String group0 = "";
        if (excludedLoader.getPositionConfig() != null) {
            group0 = KeyedTextHelper.resolveText("") + excludedLoader.getPositionConfig().getSecondaryKey();
        }
        String group2 = "";
        if (excludedLoader.getPositionConfig() != null) {
            group2 = excludedLoader.getPositionConfig().getDescription();
        }
        LoaderWrapper candidate = null;
        // first() throws NoSuchElementException if a set empties between the size check and the
        // call; the catch ends the scan and keeps whatever candidate was found up to then.
        try {
            for (String loaderName : loaderGroups.keySet()) {
                if (loaderName.equals(group1) || loaderName.equals(group0) || loaderName.equals(group2)) {
                    ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(loaderName);
                    if (loaderSet == null || loaderSet.size() == 0) {
                        continue;
                    }
                    if (candidate == null) {
                        candidate = loaderSet.first();
                    } else {
                        LoaderWrapper temp = loaderSet.first();
                        if (candidate.adLoader.getEcpm() < temp.adLoader.getEcpm()) {
                            candidate = loaderSet.first();
                        }
                    }
                }
            }
        } catch (NoSuchElementException e) {

        }
        // 候选价格低于当前加载器时保留当前加载器
        AdLoader result = excludedLoader;
        // The removed loader itself is returned only when a candidate exists and pays strictly
        // less. Example: current ecpm 30; candidate 20 returns the current loader, candidate 30 or
        // 40 returns the candidate, no candidate returns null.
        if (candidate == null || !(candidate.adLoader.getEcpm() < excludedLoader.getEcpm())) {
            result = candidate != null ? candidate.adLoader : null;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822034L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 记录加载器日志
     *
     * @param loaders 加载器集合
     */
    private void logLoaders(List<LoaderWrapper> loaders, String groupName, String page, String slotId) {
        // Writes one info line under logTag with the group, page and slot, followed by each
        // wrapper's position id, slot id, source id, source name, ecpm and start time in list
        // order. pickCandidate calls it after sorting, so the line shows the final ranking.
        long startTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(KeyedTextHelper.resolveText("")).append(groupName);
        builder.append(KeyedTextHelper.resolveText("")).append(KeyedTextHelper.resolveText("")).append(page);
        builder.append(KeyedTextHelper.resolveText("")).append(slotId);
        builder.append(KeyedTextHelper.resolveText("")).append(KeyedTextHelper.resolveText(""));
        new SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA);
        for (LoaderWrapper loaderWrapper : loaders) {
            builder.append(KeyedTextHelper.resolveText(""));
            builder.append(KeyedTextHelper.resolveText(""));
            builder.append(loaderWrapper.adLoader.getPositionId());
            builder.append(KeyedTextHelper.resolveText(""));
            builder.append(loaderWrapper.adLoader.getSlotId());
            builder.append(KeyedTextHelper.resolveText(""));
            builder.append(loaderWrapper.adLoader.getSourceId());
            builder.append(KeyedTextHelper.resolveText(""));
            builder.append(loaderWrapper.adLoader.getAdSource().getSourceName());
            builder.append(KeyedTextHelper.resolveText(""));
            builder.append(loaderWrapper.adLoader.getEcpm());
            builder.append(KeyedTextHelper.resolveText(""));
            builder.append(loaderWrapper.getStartTime());
            builder.append(KeyedTextHelper.resolveText(""));
            builder.append(KeyedTextHelper.resolveText(""));
        }
        builder.append(KeyedTextHelper.resolveText(""));
        AppLogger.info(logTag, builder.toString());
        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
    }


    private LoaderWrapper pickCandidate(AdLoaderBuilder adLoaderBuilder, LoaderWrapper bestLoader, ConcurrentSkipListSet<LoaderWrapper> wrappers) {

        // Among loaders sharing bestLoader's priority, prefers one whose position id equals the
        // requested page, then one whose slot id equals the requested slot, otherwise the one with
        // the earlier start time. The result defaults to bestLoader, which comes back unchanged
        // when page and slot are both empty or no other loader qualifies.
        LoaderWrapper result = bestLoader;

        long startTime = System.currentTimeMillis();
        final String panelName = adLoaderBuilder.getGroupName();
        final String page = adLoaderBuilder.getPage();
        final String slotId = adLoaderBuilder.getSlotId();
        boolean isConfigManager = adLoaderBuilder.isAllowUsed();
        boolean isExist = adLoaderBuilder.isCheckExist();
        if (TextUtils.isEmpty(page) && TextUtils.isEmpty(slotId)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return bestLoader;
        }
        // 收集与最佳加载器优先级相同的加载器
        List<LoaderWrapper> matchedLoaders = new ArrayList<LoaderWrapper>();
        AdLoader bestAdLoader = bestLoader.adLoader;
        double maxPriorityRatio = bestAdLoader.getPriority();
        // Walks the group in set order. Skipped wrappers (null loader, reload-due, used,
        // bestLoader itself, never-loaded ones in test mode when allowUsed is off, existing ones
        // when checkExist is on) do not stop the walk; the first remaining wrapper with a
        // different priority ends it, so only equal-priority wrappers reached before it are
        // compared.
        for (LoaderWrapper tempLoader : wrappers) {
            AdLoader adLoader = tempLoader.adLoader;
            if (adLoader == null) {
                continue;
            }
            if (tempLoader.shouldReload()) {
                continue;
            }
            if (adLoader.isUsed()) {  // 已使用
                continue;
            }
            if (tempLoader == bestLoader) {
                continue;
            }

            if (!isConfigManager) {
                if (isTestMode() && isEligible(adLoader)) {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + panelName + KeyedTextHelper.resolveText("") + adLoader.getSourceId() + KeyedTextHelper.resolveText("") + (adLoader.getPositionConfig() == null ? "" : adLoader.getPositionConfig().getDescription()) + KeyedTextHelper.resolveText(""));
                    continue;
                }
            }

            if (isExist) {
                if (AdExistChecker.exists(adLoader)) {
                    continue;
                }
            }

            // bestLoader is put at the front the first time a peer matches, so it competes in the
            // sort below. Example: best A with peers B and C, all at priority 5, gives [A, B, C]
            // before sorting.
            if (maxPriorityRatio == adLoader.getPriority()) {
                // 优先级相同则添加到集合中
                if (matchedLoaders.size() == 0) {
                    matchedLoaders.add(bestLoader);
                }
                matchedLoaders.add(tempLoader);
                continue;
            }
            break;
        }

        if (matchedLoaders.size() > 0) {
            // Page match outranks slot match, which outranks neither; within a tier the earlier
            // start time wins. Example: page P, slot S; A matches nothing, B has position id P and
            // start 100, C has slot id S: the order is B, C, A and B is returned.
            Collections.sort(matchedLoaders, (o1, o2) -> {
                long localStartTime = System.currentTimeMillis();
                AdLoader loader1 = o1.adLoader;
                AdLoader loader2 = o2.adLoader;
                boolean a1 = loader1.getPositionId().equals(page);
                boolean a2 = loader2.getPositionId().equals(page);
                boolean b1 = false;
                if (loader1.getSlotId() != null) {
                    b1 = loader1.getSlotId().equals(slotId);
                }

                boolean b2 = false;
                if (loader2.getSlotId() != null) {
                    b2 = loader2.getSlotId().equals(slotId);
                }
                int result1 = 0;
                if (a1 && a2) {
                    result1 = o1.getStartTime() < o2.getStartTime() ? -1 : 1;
                    long localElapsed = System.currentTimeMillis() - localStartTime;
                    if (localElapsed > 1750412822036L) {
                        System.out.println(localElapsed + "");
                    }
                    return result1;
                }
                if (a1) {
                    long localElapsed = System.currentTimeMillis() - localStartTime;
                    if (localElapsed > 1750412822036L) {
                        System.out.println(localElapsed + "");
                    }
                    return -1;
                }
                if (a2) {
                    long localElapsed = System.currentTimeMillis() - localStartTime;
                    if (localElapsed > 1750412822036L) {
                        System.out.println(localElapsed + "");
                    }
                    return 1;
                }

                if (b1 && b2) {
                    result1 = o1.getStartTime() < o2.getStartTime() ? -1 : 1;
                    long localElapsed = System.currentTimeMillis() - localStartTime;
                    if (localElapsed > 1750412822036L) {
                        System.out.println(localElapsed + "");
                    }
                    return result1;
                }
                if (b1) {
                    long localElapsed = System.currentTimeMillis() - localStartTime;
                    if (localElapsed > 1750412822036L) {
                        System.out.println(localElapsed + "");
                    }
                    return -1;
                }
                if (b2) {
                    long localElapsed = System.currentTimeMillis() - localStartTime;
                    if (localElapsed > 1750412822036L) {
                        System.out.println(localElapsed + "");
                    }
                    return 1;
                }

                result1 = o1.getStartTime() < o2.getStartTime() ? -1 : 1;
                long localElapsed = System.currentTimeMillis() - localStartTime;
                if (localElapsed > 1750412822036L) {
                    System.out.println(localElapsed + "");
                }
                return result1;

            });
            logLoaders(matchedLoaders, panelName, page, slotId);
            result = matchedLoaders.get(0);
            AppLogger.info(logTag, KeyedTextHelper.resolveText("") + panelName + KeyedTextHelper.resolveText("")
                    + result.adLoader.getPositionId() + KeyedTextHelper.resolveText("") + result.adLoader.getSourceId());

        } else {
            AppLogger.info(logTag, KeyedTextHelper.resolveText("") + panelName + KeyedTextHelper.resolveText("") + bestLoader.adLoader.getSourceId());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822034L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void replaceGroup(String groupName, ConcurrentSkipListSet<LoaderWrapper> loaders, LoaderWrapper
            bestedLoader) {

        // Removes a loader by identity when the set's own remove missed it: the group is copied to
        // a list, the first wrapper holding the same AdLoader instance is dropped, and a new set
        // built from the rest is put under groupName. The map then holds a different set object
        // than the one passed in.
        long startTime = System.currentTimeMillis();
        if (bestedLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AppLogger.warn(logTag, KeyedTextHelper.resolveText("") + bestedLoader.adLoader.getSourceId());
        List<LoaderWrapper> list = new ArrayList<LoaderWrapper>(loaders);
        LoaderWrapper needDeleteItem = null;
        for (LoaderWrapper item : list) {
            // AdLoader identity is compared, not the wrapper, because removeLoader passes a
            // freshly built wrapper, and ConcurrentSkipListSet.remove matches by ordering, which
            // that new wrapper need not share with the stored one.
            if (item.adLoader == bestedLoader.adLoader) {
                needDeleteItem = item;
                break;
            }
        }

        if (needDeleteItem != null) {
            list.remove(needDeleteItem);
        }

        loaderGroups.put(groupName, new ConcurrentSkipListSet<>(list));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 选择价格更高的加载器
     *
     * @param lastLoader
     * @param newLoader
     * @return
     */
    private AdLoader pickHigherPriority(AdLoader lastLoader, AdLoader
            newLoader) {

        // Compares ecpm: a null side yields the other, and on equal ecpm lastLoader is kept.
        // Example: last 30 and new 30 gives last; last 30 and new 31 gives new.
        long startTime = System.currentTimeMillis();
        if (lastLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822036L) {
                System.out.println(elapsed + "");
            }
            return newLoader;
        }
        if (newLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822036L) {
                System.out.println(elapsed + "");
            }
            return lastLoader;
        }
        AdLoader result = lastLoader.getEcpm() >= newLoader.getEcpm() ? lastLoader : newLoader;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * 分组中是否存在已加载的加载器
     */
    private boolean hasLoadedLoader(String groupName) {
        // True when the named group, after filterAvailable has pruned it in place, still holds a
        // loader with a loaded count above zero. A null name or unknown group gives false. The
        // pruning changes the shared group even though this method only answers a question.
        long startTime = System.currentTimeMillis();
        if (groupName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (loaderGroups.containsKey(groupName)) {
            ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(groupName);
            if (loaderSet != null && !loaderSet.isEmpty()) {
                loaderSet = filterAvailable(loaderSet);
            }
            List<LoaderWrapper> loadedLoaders = new ArrayList<>();
            if (loaderSet != null) {
                for (LoaderWrapper loaderWrapper : loaderSet) {
                    AdLoader adLoader = loaderWrapper.adLoader;
                    if (adLoader != null && adLoader.getLoadedCount() > 0) {
                        loadedLoaders.add(loaderWrapper);
                    }
                }
            }
            boolean result = !loadedLoaders.isEmpty();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public static AdLoaderCache defaultCache() {
        // Returns the shared LoaderManager2 held by ProviderHolder, the same object on every call;
        // createCache builds separate tagged ones.
        long startTime = System.currentTimeMillis();
        AdLoaderCache result = ProviderHolder.provideEngine();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdLoaderCache createCache(String tag) {
        // A new LoaderManager2 per call, tagged with a fixed text plus tag and independent of the
        // shared instance.
        long startTime = System.currentTimeMillis();
        LoaderManager2 result = new LoaderManager2(KeyedTextHelper.resolveText("") + tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdLoaderStore defaultParser() {
        // The one AdPoolManager held by ProviderHolder; createParser builds tagged ones instead.
        long startTime = System.currentTimeMillis();
        AdLoaderStore result = ProviderHolder.provideParser();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdLoaderRegistry defaultRegistry() {
        // The one DefaultStore held by ProviderHolder, built with its no-argument constructor.
        long startTime = System.currentTimeMillis();
        AdLoaderRegistry result = ProviderHolder.provideStore();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdLoaderRegistry createRegistry(String tag) {
        // Unlike the other create methods, the tag is passed without a prefix, and the second
        // constructor argument is true, whereas the shared DefaultStore uses the no-argument
        // constructor.
        long startTime = System.currentTimeMillis();
        DefaultStore result = new DefaultStore(tag, true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdLoaderManager defaultManager() {
        // The one AdLoaderManagerImpl held by ProviderHolder.
        long startTime = System.currentTimeMillis();
        AdLoaderManager result = ProviderHolder.provideFactory();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * Holds one shared instance of each service type. They are built when this nested class is
     * first initialised, which the JVM does once and thread-safely, so each provide method returns
     * the same object for the life of the class.
     */
    public static class ProviderHolder {

        private static final AdLoaderStore parserInstance = new AdPoolManager();
        private static final AdLoaderRegistry storeInstance = new DefaultStore();
        private static final AdLoaderManager factoryInstance = new AdLoaderManagerImpl();
        private static final AdLoaderCache engineInstance = new LoaderManager2();

        // 私有构造方法防止外部实例化
        private ProviderHolder() {
        }

        public static AdLoaderRegistry provideStore() {
            long startTime = System.currentTimeMillis();
            AdLoaderRegistry result = storeInstance;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822032L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdLoaderCache provideEngine() {
            long startTime = System.currentTimeMillis();
            AdLoaderCache result = engineInstance;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822032L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdLoaderManager provideFactory() {
            long startTime = System.currentTimeMillis();
            AdLoaderManager result = factoryInstance;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822032L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdLoaderStore provideParser() {
            long startTime = System.currentTimeMillis();
            AdLoaderStore result = parserInstance;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822032L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * 获取广告集合（不过滤）
     */
    public Set<LoaderWrapper> fetchLoaders(String groupName) {
        // Returns the live group set without pruning, or null for a null or unknown name; changing
        // the returned set changes the group.
        long startTime = System.currentTimeMillis();
        Set<LoaderWrapper> result = getGroupSet(groupName, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 描述分组中的加载器
     */
    public String describeGroup(String groupName) {

        // For an absent group only the opening text is returned; otherwise the group name and each
        // source id, in set order, follow it. recordLoaderEvent attaches this text to its reports.
        long startTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder(KeyedTextHelper.resolveText(""));
        ConcurrentSkipListSet<LoaderWrapper> wrappers = loaderGroups.get(groupName);
        if (wrappers != null) {
            builder.append(KeyedTextHelper.resolveText("")).append(groupName).append(KeyedTextHelper.resolveText(""));
            for (LoaderWrapper loaderWrapper : wrappers) {
                builder.append(loaderWrapper.adLoader.getSourceId()).append(KeyedTextHelper.resolveText(""));
            }
        }
        String result = builder.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * 获取所有分组
     */
    public Collection<? extends SortedSet<LoaderWrapper>> getGroupValues() {
        // The map's live values view; it reflects later group additions, removals and replaceGroup
        // swaps, and iterating it does not throw ConcurrentModificationException.
        long startTime = System.currentTimeMillis();
        Collection<? extends SortedSet<LoaderWrapper>> result = loaderGroups.values();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 从分组中移除单个广告
     */
    public void removeLoader(String groupName, AdLoader
            adLoader) {
        // Removes one loader from a group, then asks AdPreloadManager to preload for the set. The
        // lookup wraps the loader anew and removes by the set's ordering; if that misses,
        // replaceGroup drops the wrapper holding the same AdLoader instance and installs a new
        // set. A null name, unknown group or empty group does nothing beyond the first log line.
        long startTime = System.currentTimeMillis();
        AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + groupName, 2);
        if (groupName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (loaderGroups.containsKey(groupName)) { // 是否存在包含此分组
            ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(groupName);
            if (SdkManager.isConfigEnabled()) {
                AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loaderSet.toString(), 2);
            }
            if (!loaderSet.isEmpty()) {
                LoaderWrapper deleteAd = LoaderWrapper.wrapNow(adLoader);
                boolean onRemove = loaderSet.remove(deleteAd);
                AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + onRemove, 2);
                if (onRemove) {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + adLoader.getSourceId()
                            + KeyedTextHelper.resolveText("") + (adLoader.getPositionConfig() == null ? "" : adLoader.getPositionConfig().getDescription()) + KeyedTextHelper.resolveText(""));
                    if (SdkManager.isConfigEnabled()) {
                        AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loaderSet.toString(), 2);
                    }

                } else {
                    // 未能直接删除时按加载器对象查找后替换分组
                    replaceGroup(groupName, loaderSet, deleteAd);
                    if (SdkManager.isConfigEnabled()) {
                        AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loaderGroups.get(groupName).toString(), 2);
                    }

                }
                // Runs after either removal path with false as second argument, as filterAvailable
                // does, whereas storeLoaders passes true.
                AdPreloadManager.preloadAds(loaderSet, false);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 增加广告加载器集合
     */
    public void addLoaders(String groupName, Set<LoaderWrapper> loaders) {
        // Stores without an invalidation bucket, so used loaders are not held back on the way in;
        // storeLoaders also empties the caller's set.
        long startTime = System.currentTimeMillis();
        storeLoaders(groupName, loaders, null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取分组中对应ID且状态匹配的广告
     */
    public AdLoader findLoader(String groupName, String id, int stateType) {
        // Returns the first loader, in set order, whose ad id equals id and whose loading state
        // fits stateType, skipping reload-due and used wrappers. Unlike the obtain methods it does
        // not call filterAvailable, so it removes and reports nothing.
        long startTime = System.currentTimeMillis();
        if (id == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // 是否存在包含此分组
        if (!loaderGroups.containsKey(groupName)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(groupName);
        if (loaderSet == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // 遍历所有广告
        for (LoaderWrapper loaderWrapper : loaderSet) {
            if (loaderWrapper.shouldReload()) {
                continue;
            }
            AdLoader adLoader = loaderWrapper.adLoader;
            if (adLoader == null || adLoader.isUsed()) {
                continue;
            }
            // ID相同 且状态匹配
            if (id.equals(adLoader.getAdId()) && matchesState(adLoader, stateType)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412822034L) {
                    System.out.println(elapsed + "");
                }
                return adLoader;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822034L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    public boolean hasLoaderFor(String groupName) {
        // Checks without a page or slot; outside test mode forced refresh is on, so in the
        // non-weighted path any group still non-empty after pruning answers true.
        long startTime = System.currentTimeMillis();
        boolean result = hasMatchingLoader(groupName, null, null, !isTestMode());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean canServe(String groupName, boolean shouldForceRefresh) {
        // Same check as hasLoaderFor, but the caller chooses the forced-refresh flag.
        long startTime = System.currentTimeMillis();
        boolean result = hasMatchingLoader(groupName, null, null, shouldForceRefresh);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 分组中可用加载器的数量
     */
    public int countLoaders(String groupName, boolean isListUnused) {
        // Counts wrappers with a loader after filterAvailable has pruned the group in place. With
        // isListUnused false, loaders isEligible accepts (never loaded and not reusable) are left
        // out. Example: three wrappers remain, one never loaded and not reusable: true counts 3,
        // false counts 2.
        long startTime = System.currentTimeMillis();
        if (groupName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        // 是否存在包含此分组
        if (loaderGroups.containsKey(groupName)) {
            ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(groupName);
            if (loaderSet != null && !loaderSet.isEmpty()) {  // 过滤数据 删除过期广告
                loaderSet = filterAvailable(loaderSet);
            }
            List<LoaderWrapper> tempLoaders = new ArrayList<>();
            if (loaderSet != null) {
                for (LoaderWrapper loaderWrapper : loaderSet) {
                    AdLoader adLoader = loaderWrapper.adLoader;
                    if (adLoader == null) {
                        continue;
                    }
                    if (isListUnused) { // 全部集合
                        tempLoaders.add(loaderWrapper);
                    } else {
                        if (!isEligible(adLoader)) {
                            tempLoaders.add(loaderWrapper);
                        }
                    }
                }
            }
            int result = tempLoaders.size();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    public void onPriorityChanged(int priority) {
        // Does nothing here; filterAvailable calls it with the slot type of the last wrapper it
        // examined whenever its changes leave the group empty, and a subclass can override it to
        // react.
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isEligible(AdLoader adLoader) {
        // True for a non-null loader that has never loaded and is not reusable. obtainLoader and
        // pickCandidate skip such loaders in test mode, countLoaders leaves them out when
        // isListUnused is false, and hasMatchingLoader treats them as consumed unless refresh is
        // forced.
        long startTime = System.currentTimeMillis();
        boolean result = adLoader != null && adLoader.getLoadedCount() == 0 && !adLoader.isReusable();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 清空分组中的广告
     */
    public void clearGroup(String groupName) {
        // Empties the group's set in place and keeps the name in the map, so later lookups find an
        // empty group rather than a missing one, and any holder of the set sees it empty too.
        long startTime = System.currentTimeMillis();
        if (groupName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText(""));
        if (loaderGroups.containsKey(groupName)) {
            ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(groupName);
            if (loaderSet != null) {
                loaderSet.clear();
                if (SdkManager.isConfigEnabled()) {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loaderSet.toString());
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isTestMode() {
        // Reads AdPositionConfigManager.needsRefresh(); the same flag gates whether bindLoader
        // hands replacements to AdShower.
        long startTime = System.currentTimeMillis();
        boolean result = AdPositionConfigManager.getInstance().needsRefresh();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822034L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean hasMatchingLoader(String groupName, String pageOrSceneId, String slotOrScenarioId,
                                     boolean shouldForceRefresh) {

        // Answers whether a group can serve after filterAvailable has pruned it in place. In
        // weighted mode, chosen when the name starts with the prefix from
        // KeyedTextHelper.resolveText and the config allows pageOrSceneId, only a loader whose
        // position id equals pageOrSceneId or whose slot id equals slotOrScenarioId counts.
        // Otherwise a forced refresh answers true for any non-empty group, and without one a
        // loader must have loaded at least once.
        long startTime = System.currentTimeMillis();
        if (groupName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // 是否存在包含此分组
        if (loaderGroups.containsKey(groupName)) {
            ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(groupName);
            if (loaderSet != null && !loaderSet.isEmpty()) {    // 过滤数据 删除过期广告
                loaderSet = filterAvailable(loaderSet);
            }
            if (loaderSet != null && !loaderSet.isEmpty()) {
                boolean isWeightEnabled = groupName.startsWith(KeyedTextHelper.resolveText("")) && AdPositionConfigManager.getInstance().isAllowed(pageOrSceneId);
                if (isWeightEnabled) {
                    for (LoaderWrapper loaderWrapper : loaderSet) {
                        AdLoader adLoader = loaderWrapper.adLoader;
                        // Without a forced refresh, loaders isEligible accepts count as consumed
                        // and cannot satisfy the match; with one every loader can.
                        boolean consumed = !shouldForceRefresh && isEligible(adLoader);
                        if (!consumed) {
                            boolean equalPage = !TextUtils.isEmpty(adLoader.getPositionId()) && adLoader.getPositionId().equals(pageOrSceneId);
                            boolean equalSlot = !TextUtils.isEmpty(adLoader.getSlotId()) && adLoader.getSlotId().equals(slotOrScenarioId);
                            if (equalPage || equalSlot) {
                                long elapsed3 = System.currentTimeMillis() - startTime;
                                if (elapsed3 > 1750412822035L) {
                                    System.out.println(elapsed3 + "");
                                }
                                return true;
                            }
                        }
                    }
                } else {
                    if (shouldForceRefresh) {
                        long elapsed2 = System.currentTimeMillis() - startTime;
                        if (elapsed2 > 1750412822035L) {
                            System.out.println(elapsed2 + "");
                        }
                        return true;
                    }
                    // 遍历所有广告
                    for (LoaderWrapper loaderWrapper : loaderSet) {
                        AdLoader adLoader = loaderWrapper.adLoader;
                        if (adLoader.getLoadedCount() > 0) {
                            long elapsed1 = System.currentTimeMillis() - startTime;
                            if (elapsed1 > 1750412822035L) {
                                System.out.println(elapsed1 + "");
                            }
                            return true;
                        }
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * 获取指定分组中的加载器
     */
    public AdLoader obtainLoader(AdLoaderBuilder adLoaderBuilder) {

        // Walks the pruned group in order and returns the first usable loader, after pickCandidate
        // may swap it for a better equal-priority one. A wrapper is passed over when weighted mode
        // is on and neither page nor slot matches, when test mode rules out never-loaded loaders
        // and allowUsed is off, or when checkExist is on and the chosen candidate already exists.
        // null means no group, an empty group or nothing usable.
        long startTime = System.currentTimeMillis();
        final String groupName = adLoaderBuilder.getGroupName();
        boolean needSkipReset = adLoaderBuilder.isSkipReset();
        final String page = adLoaderBuilder.getPage();
        final String slotId = adLoaderBuilder.getSlotId();
        AdLoader preferredLoader = adLoaderBuilder.getPreferredLoader();
        boolean isExist = adLoaderBuilder.isCheckExist();
        boolean isConfigManager = adLoaderBuilder.isAllowUsed();
        if (!loaderGroups.containsKey(groupName)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(groupName);
        if (loaderSet == null || loaderSet.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // filterAvailable mutates the map's own set and returns that same object, so loaderSet is
        // still the group set after this line.
        loaderSet = filterAvailable(loaderSet);
        if (loaderSet.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // Weighted mode is decided once per call from the name prefix and whether the config
        // allows this page.
        boolean isWeightEnabled = groupName.startsWith(KeyedTextHelper.resolveText("")) && AdPositionConfigManager.getInstance().isAllowed(page);
        boolean prefetched = false;
        // 遍历集合
        for (LoaderWrapper item : loaderSet) {
            AdLoader loader = item.adLoader;
            int ratio = loader.getSlotType();
            // 只保留广告位或代码位匹配的加载器
            if (isWeightEnabled) {
                boolean idMatched = !TextUtils.isEmpty(loader.getPositionId()) && loader.getPositionId().equals(page);
                boolean slotMatched = !TextUtils.isEmpty(loader.getSlotId()) && loader.getSlotId().equals(slotId);
                boolean matched = idMatched || slotMatched;
                if (!matched) {
                    continue; // 不满足条件跳过，继续下次循环
                }
            }
            AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + page + KeyedTextHelper.resolveText("") + slotId, 2);
            if (!isConfigManager && isTestMode() && isEligible(loader)) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + loader.getPriority() + KeyedTextHelper.resolveText("") + (loader.getPositionConfig() == null ? "" : loader.getPositionConfig().getDescription()) + KeyedTextHelper.resolveText(""));
                continue;
            }
            // pickCandidate gets the whole pruned set, so it may return a loader other than item;
            // the exist check below applies to the returned loader.
            LoaderWrapper bestLoader = pickCandidate(adLoaderBuilder, item, loaderSet);
            // An existing candidate is skipped and reported with state 1, except the caller's
            // preferred loader, which is only remembered; the preferred one is reported later if
            // some other loader ends up returned.
            if (isExist && AdExistChecker.exists(bestLoader.adLoader)) {
                AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + bestLoader.adLoader.getSourceId() + KeyedTextHelper.resolveText("") + ratio + KeyedTextHelper.resolveText("") + bestLoader.adLoader.getAdId() + KeyedTextHelper.resolveText(""));
                if (preferredLoader != null && bestLoader.adLoader == preferredLoader) {
                    prefetched = true;
                } else {
                    EventReporter5.reportState(bestLoader.adLoader.getPositionSettings(), 1);
                }
                continue;
            }
            // prefetched only becomes true when preferredLoader was non-null, so preferredLoader
            // can be used here.
            if (prefetched && bestLoader.adLoader != preferredLoader) {
                EventReporter5.reportState(preferredLoader.getPositionSettings(), 1);
            }
            if (SdkManager.isConfigEnabled()) {
                if (needSkipReset) {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + bestLoader.adLoader.getSourceId() + KeyedTextHelper.resolveText("") + (bestLoader.adLoader.getPositionConfig() == null ? "" : bestLoader.adLoader.getPositionConfig().getDescription()) + KeyedTextHelper.resolveText(""));
                } else {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + bestLoader.adLoader.getSourceId() + KeyedTextHelper.resolveText("") + (bestLoader.adLoader.getPositionConfig() == null ? "" : bestLoader.adLoader.getPositionConfig().getDescription()) + KeyedTextHelper.resolveText(""));
                }

            }
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loaderSet.toString());
            }
            // With skipReset set the loader is returned without markFetched; the bid value is
            // reset to -1.0 either way.
            if (!needSkipReset) {
                bestLoader.adLoader.markFetched();
            }
            bestLoader.adLoader.getPositionSettings().setBidValue(-1.0);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return bestLoader.adLoader;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822034L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * 获取匹配的加载器数组，最多两个
     *
     * @param adLoaderBuilder
     * @return
     */
    public AdLoader[] obtainLoaders(AdLoaderBuilder adLoaderBuilder) {
        // Collects up to two loaders from the pruned group, then lets pickCandidate reorder or
        // replace them around the last one taken. The array always has length 2; unused slots stay
        // null, and a missing or fully pruned group returns two nulls.
        long startTime = System.currentTimeMillis();
        final String groupName = adLoaderBuilder.getGroupName();
        boolean needSkipReset = adLoaderBuilder.isSkipReset();
        final String page = adLoaderBuilder.getPage();
        final String slotId = adLoaderBuilder.getSlotId();
        AdLoader preferredLoader = adLoaderBuilder.getPreferredLoader();
        boolean isExist = adLoaderBuilder.isCheckExist();
        AdLoader[] result = new AdLoader[2];
        if (!loaderGroups.containsKey(groupName)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822034L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        ConcurrentSkipListSet<LoaderWrapper> wrappers = loaderGroups.get(groupName);
        LoaderWrapper bestLoader = null;
        int count = 0;
        if (wrappers != null && !wrappers.isEmpty()) {
            wrappers = filterAvailable(wrappers);
            if (wrappers.isEmpty()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412822034L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
            Iterator<LoaderWrapper> iter = wrappers.iterator();
            AppLogger.info(logTag, KeyedTextHelper.resolveText(""));

            boolean isWeightEnabled = groupName.startsWith(KeyedTextHelper.resolveText("")) && AdPositionConfigManager.getInstance().isAllowed(page);
            // count only grows when a loader is stored, so skipped ones (page and slot mismatch in
            // weighted mode, existing ones, duplicates of the first pick) do not use up the two
            // slots.
            while (iter.hasNext() && count < 2) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText("") + count);
                LoaderWrapper loaderWrapper = iter.next();
                AdLoader loader = loaderWrapper.adLoader;

                if (isWeightEnabled) {
                    boolean idMatched = !TextUtils.isEmpty(loader.getPositionId()) && loader.getPositionId().equals(page);
                    boolean slotMatched = !TextUtils.isEmpty(loader.getSlotId()) && loader.getSlotId().equals(slotId);
                    boolean matched = idMatched || slotMatched;
                    if (!matched) {
                        continue; // 不满足条件跳过，继续下次循环
                    }
                }
                if (isExist && AdExistChecker.exists(loader)) {
                    AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + loader.getSlotType() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
                    if (preferredLoader != null && loader == preferredLoader) {
                        AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText(""));
                    } else {
                        EventReporter5.reportState(loader.getPositionSettings(), 1);
                    }
                    continue;
                }
                if (SdkManager.isConfigEnabled()) {
                    if (needSkipReset) {
                        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + (loader.getPositionConfig() == null ? "" : loader.getPositionConfig().getDescription()) + KeyedTextHelper.resolveText(""));
                    } else {
                        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + (loader.getPositionConfig() == null ? "" : loader.getPositionConfig().getDescription()) + KeyedTextHelper.resolveText(""));
                    }
                }
                if (SdkManager.isConfigEnabled()) {
                    AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + wrappers.toString());
                }
                // The second pick is checked against the first through
                // AdPreloadManager.isDuplicateLoader; for the first pick result[0] is still null.
                boolean exist = AdPreloadManager.isDuplicateLoader(logTag, result[0], loader);
                if (exist) {
                    continue;
                }
                loader.getPositionSettings().setBidValue(-1.0);

                count++;
                result[count - 1] = loader;
                bestLoader = loaderWrapper;
            }
        }
        // Re-ranking runs only when at least one loader was taken and a page or slot was given.
        // pickCandidate starts from bestLoader, the last wrapper stored, so its answer is among
        // that loader's priority peers.
        if (count > 0 && (!TextUtils.isEmpty(page) || !TextUtils.isEmpty(slotId))) {
            LoaderWrapper newLoader = pickCandidate(adLoaderBuilder, bestLoader, wrappers);
            // Example with picks L1, L2: if pickCandidate returns another loader N, equal
            // priorities give [N, L1] and unequal ones [L1, N], dropping L2; if it returns L2 with
            // equal priorities the pair swaps to [L2, L1]; if it returns L1 nothing changes.
            if (count == 2) {
                AdLoader loader1 = result[0];
                AdLoader loader2 = result[1];
                if (newLoader.adLoader != loader1 && newLoader.adLoader != loader2) {
                    boolean equalPriority = loader1.getPriority() == loader2.getPriority();
                    if (equalPriority) {
                        result[0] = newLoader.adLoader;
                        result[1] = loader1;
                    } else {
                        result[1] = newLoader.adLoader;
                    }
                } else {
                    boolean equalPriority = loader1.getPriority() == loader2.getPriority();
                    if (equalPriority && newLoader.adLoader == loader2) {
                        AdLoader temp = result[0];
                        result[0] = result[1];
                        result[1] = temp;
                    }
                }
            } else {
                result[0] = newLoader.adLoader;
            }
        }
        // Both returned loaders are marked unless skipReset is set, including one put in by
        // pickCandidate.
        if (!needSkipReset) {
            for (int i = 0; i < 2; i++) {
                AdLoader item = result[i];
                if (item != null) {
                    item.markFetched();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822034L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 存储广告加载器集合
     */
    public void storeLoaders(String groupName, Set<LoaderWrapper> loaders, Set<LoaderWrapper> invalidationBucket) {

        // Merges an incoming set into a group, trims it with dispatchQueue and asks
        // AdPreloadManager to preload for it. When a bucket is given, every used incoming wrapper
        // is added to it first, and any incoming wrapper found in the bucket, including entries
        // from earlier calls, is refused. A null or empty incoming set only logs.
        long startTime = System.currentTimeMillis();
        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText(""));
        if (loaders != null && !loaders.isEmpty()) {
            for (LoaderWrapper loaderWrapper : loaders) {
                if (loaderWrapper != null && loaderWrapper.adLoader.isUsed() && invalidationBucket != null) { // 如果使用过
                    invalidationBucket.add(loaderWrapper);
                }
            }
            AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loaders.toString());
            ConcurrentSkipListSet<LoaderWrapper> loaderSet = loaderGroups.get(groupName);
            // A missing group gets a new set that is put in the map before anything is added, so
            // dispatchQueue and preloading work on the stored object.
            if (loaderSet == null) {
                loaderSet = new ConcurrentSkipListSet<LoaderWrapper>();
                loaderGroups.put(groupName, loaderSet);
            }
            if (invalidationBucket == null || invalidationBucket.size() == 0) {
                loaderSet.addAll(loaders);
            } else {
                for (LoaderWrapper temp : loaders) {
                    if (!invalidationBucket.contains(temp)) { // 不存在过期集合中才加入
                        loaderSet.add(temp);
                    } else {
                        AppLogger.warn(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + temp.adLoader.getSourceId() + KeyedTextHelper.resolveText(""));
                    }
                }
            }
            // Read before loaders.clear() below, which would leave nothing to read; its loader is
            // the one dispatchQueue asks about holding.
            LoaderWrapper bestedLoader = loaders.iterator().next();

            dispatchQueue(loaderSet, bestedLoader.adLoader);
            if (AppLogger.isEnabled()) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loaderSet.toString());
            }
            // The caller's set is emptied, so it must not be relied on to hold what was stored
            // after this call.
            loaders.clear(); // 清空集合
            if (AppLogger.isEnabled()) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText("") + loaders.toString());
            }

            AdPreloadManager.preloadAds(loaderSet, true);

        } else {
            AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText(""), 2);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean canFill(String groupName, String id, String state) {
        // Passes id and state as the page and slot for hasMatchingLoader's weighted match, with
        // forced refresh on outside test mode.
        long startTime = System.currentTimeMillis();
        boolean result = hasMatchingLoader(groupName, id, state, !isTestMode());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String dumpGroups() {
        // Lists each group whose name starts with the prefix from KeyedTextHelper.resolveText,
        // followed by its set's text and a blank line, in the map's unspecified key order;
        // dumpOtherGroups lists exactly the remaining groups.
        long startTime = System.currentTimeMillis();
        StringBuffer builder = new StringBuffer(KeyedTextHelper.resolveText(""));
        for (String key : loaderGroups.keySet()) {
            if (key.startsWith(KeyedTextHelper.resolveText(""))) {
                ConcurrentSkipListSet<LoaderWrapper> loaders = loaderGroups.get(key);
                if (loaders != null) {
                    builder.append(key).append(KeyedTextHelper.resolveText("")).append(loaders.toString()).append("\n");
                    builder.append("\n");
                }
            }
        }
        String result = builder.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void registerLoader2(String slotId, AdLoader adLoader) {
        // Adds one loader to the group named slotId. Loaders that cannot be inserted or are
        // already used are refused with a log line. Otherwise the timer is adjusted from the
        // position config, the result of prepareForCache is wrapped and added, the group is
        // trimmed unless the timer was paused or restarted, and every wrapper gets a fresh sort
        // index.
        long startTime = System.currentTimeMillis();
        if (adLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        boolean allowInsert = adLoader.canInsert();
        if (!allowInsert) {
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText("") + slotId + KeyedTextHelper.resolveText("") + adLoader.getSourceId() + KeyedTextHelper.resolveText("") + (adLoader.getPositionConfig() != null ? adLoader.getPositionConfig().getDescription() : "") + KeyedTextHelper.resolveText(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (adLoader.isUsed()) {
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText("") + slotId + KeyedTextHelper.resolveText("") + adLoader.getSourceId() + KeyedTextHelper.resolveText("") + (adLoader.getPositionConfig() != null ? adLoader.getPositionConfig().getDescription() : "") + KeyedTextHelper.resolveText(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // 是否需要整理分组
        boolean needDispatch = true;
        AdLoadManager3 adLoaderManager2 = adLoader.getPositionConfig();
        // Branch order matters: refresh-disabled or timer-disabled stops the timer and still
        // trims; pause mode pauses and restart mode restarts, and both of those skip
        // dispatchQueue. A null config touches no timer and trims.
        if (adLoaderManager2 != null) {
            if (adLoaderManager2.isRefreshDisabled() || adLoaderManager2.isTimerDisabled()) {
                adLoader.stopTimer();
            } else if (adLoaderManager2.isPauseMode()) {
                adLoader.pauseTimer();
                needDispatch = false;
            } else if (adLoaderManager2.isRestartMode()) {
                adLoader.restartTimer();
                needDispatch = false;
            }
        }

        AdLoader newLoader = adLoader.prepareForCache();
        ConcurrentSkipListSet<LoaderWrapper> loaderSet;
        // 如果不包含则进行创建
        if (loaderGroups.containsKey(slotId)) {
            loaderSet = loaderGroups.get(slotId);
            if (loaderSet == null) {
                loaderSet = new ConcurrentSkipListSet<LoaderWrapper>();
            }
        } else {
            loaderSet = new ConcurrentSkipListSet<LoaderWrapper>();
            loaderGroups.put(slotId, loaderSet);
        }

        loaderSet.add(LoaderWrapper.wrapNow(newLoader));
        if (SdkManager.isConfigEnabled()) {
            AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + slotId + KeyedTextHelper.resolveText("") + newLoader.getSourceId() + KeyedTextHelper.resolveText("") + newLoader.getPriority() + KeyedTextHelper.resolveText("") + (newLoader.getPositionConfig() != null ? newLoader.getPositionConfig().getDescription() : "") + KeyedTextHelper.resolveText(""), 2);
        }
        if (needDispatch) {
            // dispatchQueue receives the original loader, not the one from prepareForCache, as the
            // loader whose position config is asked about holding.
            dispatchQueue(loaderSet, adLoader);
        }

        // 更新有序集合
        assignPositions(loaderSet, adLoaderManager2 != null && adLoaderManager2.isSortFromOne() && adLoader.getLinkedLoader() != null ? 1 : 0);
        // Re-putting the same set is harmless when it was already stored and places the set made
        // in the null case above.
        loaderGroups.put(slotId, loaderSet);
        if (SdkManager.isConfigEnabled()) {
            AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + slotId + KeyedTextHelper.resolveText("") + loaderSet.toString(), 2);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
    }

    public String dumpOtherGroups() {
        // Lists every group whose name does not start with the prefix dumpGroups selects, each
        // followed by its set's text and a blank line.
        long startTime = System.currentTimeMillis();
        StringBuffer builder = new StringBuffer(KeyedTextHelper.resolveText(""));
        for (String key : loaderGroups.keySet()) {
            if (key.startsWith(KeyedTextHelper.resolveText(""))) {
                continue;
            }

            ConcurrentSkipListSet<LoaderWrapper> loaders = loaderGroups.get(key);
            if (loaders != null) {
                builder.append(key).append(KeyedTextHelper.resolveText("")).append(loaders.toString()).append("\n");
                builder.append("\n");
            }
        }
        String result = builder.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 获取分组集合，需要时先过滤不可用的加载器
     */
    public Set<LoaderWrapper> getGroupSet(String groupName, boolean isFilterUnused) {
        // The null check matters because ConcurrentHashMap.containsKey throws NullPointerException
        // for a null key. With isFilterUnused the live set is pruned in place before return;
        // either way the map's own set object comes back.
        long startTime = System.currentTimeMillis();
        if (groupName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822036L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // 分组是否包含此分组
        if (!loaderGroups.containsKey(groupName)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822036L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<LoaderWrapper> loaders = loaderGroups.get(groupName);
        if (isFilterUnused && loaders != null && loaders.size() > 0) {
            // 筛选
            loaders = filterAvailable(loaders);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
        return loaders;
    }

    /**
     * 移除过期、失败和已使用的加载器
     *
     * @param loaders
     * @return
     */
    public ConcurrentSkipListSet<LoaderWrapper> filterAvailable(ConcurrentSkipListSet<LoaderWrapper> loaders) {

        // Prunes the given set in place and returns that same object. The first check that applies
        // decides: reload due (event type 1), error 4, error 8, error 2 (type 3 with that code),
        // error 16 (type 3), then used (type 2); anything else stays. A null set returns null.
        ConcurrentSkipListSet<LoaderWrapper> result = loaders;

        long startTime = System.currentTimeMillis();
        if (loaders == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822033L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        int maxPrice = -1;
        boolean hasModifyProperty = false;
        List<AdLoader> deleteList = new ArrayList<>();
        for (LoaderWrapper wrapper : loaders) {

            AdLoader temp = wrapper.adLoader;
            // A loader that never loaded is owed a replacement if removed; the used branch clears
            // this, so used loaders are dropped without one.
            boolean needReload = temp.getLoadedCount() == 0;
            // Overwritten on every pass, so after the loop it holds the slot type of the last
            // wrapper examined; that is what onPriorityChanged receives.
            maxPrice = temp.getSlotType();
            boolean modified = false;
            boolean onRemove;
            if (wrapper.shouldReload()) {
                recordLoaderEvent(temp, 1, 0);
                onRemove = loaders.remove(wrapper);
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + temp.getPositionId() + KeyedTextHelper.resolveText("") + temp.getSourceId() + KeyedTextHelper.resolveText("") + temp.getPriority() + KeyedTextHelper.resolveText("") + onRemove);
                modified = true;
            } else if (temp.hasError(4)) {
                recordLoaderEvent(temp, 3, 4);
                onRemove = loaders.remove(wrapper);
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + temp.getPositionId() + KeyedTextHelper.resolveText("") + temp.getSourceId() + KeyedTextHelper.resolveText("") + temp.getPriority() + KeyedTextHelper.resolveText(""));
                modified = true;
            } else if (temp.hasError(8)) {
                recordLoaderEvent(temp, 3, 8);
                onRemove = loaders.remove(wrapper);
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + temp.getPositionId() + KeyedTextHelper.resolveText("") + temp.getSourceId() + KeyedTextHelper.resolveText("") + temp.getPriority() + KeyedTextHelper.resolveText(""));
                modified = true;
            } else if (!temp.hasError(2)) {
                if (temp.hasError(16)) {
                    recordLoaderEvent(temp, 3, 16);
                    loaders.remove(wrapper);
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + temp.getPositionId() + KeyedTextHelper.resolveText("") + temp.getSourceId() + KeyedTextHelper.resolveText("") + temp.getPriority() + KeyedTextHelper.resolveText(""));
                    modified = true;
                    // onRemove is forced false although the wrapper was removed, so this loader
                    // also goes on the delete list and excludeLoaders drops every other wrapper
                    // with the same group key and source id.
                    onRemove = false;
                } else if (temp.isUsed()) { // 已使用过的
                    recordLoaderEvent(temp, 2, 0);
                    onRemove = loaders.remove(wrapper);
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + temp.getPositionId() + KeyedTextHelper.resolveText("") + temp.getSourceId() + KeyedTextHelper.resolveText("") + temp.getPriority() + KeyedTextHelper.resolveText(""));
                    modified = true;
                    needReload = false;
                } else {
                    onRemove = false;
                }
            } else {
                recordLoaderEvent(temp, 3, 2);
                onRemove = loaders.remove(wrapper);
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + temp.getPositionId() + KeyedTextHelper.resolveText("") + temp.getSourceId() + KeyedTextHelper.resolveText("") + temp.getPriority() + KeyedTextHelper.resolveText(""));
                modified = true;
            }
            if (modified) {
                hasModifyProperty = true;
            }
            // findBestLoader picks the top wrapper of the related groups unless it pays less than
            // the removed loader, and bindLoader passes both to AdShower when the refresh flag and
            // config allow.
            if (modified && needReload) {
                AdLoader bestedLoader = findBestLoader(temp);
                bindLoader(wrapper.adLoader, bestedLoader);
            }
            // 未能从集合中直接删除的 稍后按分组和名称剔除
            if (modified && !onRemove) {
                // Wrappers that remove() could not find are dropped after the loop by group key
                // and source id, which also catches other wrappers for the same source.
                deleteList.add(temp);
            }

        }
        if (deleteList.size() != 0) {
            result = excludeLoaders(loaders, deleteList);
            deleteList.clear();
        }

        // 如果有修改或删除 则需要进行通知
        if (hasModifyProperty) {
            // Any change triggers preloading for the pruned set; onPriorityChanged runs first only
            // when nothing is left. Example: two wrappers, both with error 4, leave an empty set,
            // so onPriorityChanged gets the second one's slot type before preloadAds runs.
            if (result == null || result.size() == 0) {
                onPriorityChanged(maxPrice);
            }
            AdPreloadManager.preloadAds(result, false);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822033L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 为集合中的加载器设置排序
     *
     * @param loaders    加载器集合
     * @param startIndex 起始序号
     */
    private void assignPositions(ConcurrentSkipListSet<LoaderWrapper> loaders, int startIndex) {
        // Numbers the wrappers' loaders consecutively in set iteration order from startIndex; a
        // null set does nothing.
        long startTime = System.currentTimeMillis();
        if (loaders == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        for (LoaderWrapper loader : loaders) {
            loader.adLoader.setSortIndex(startIndex++);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 剔除集合中分组和名称与列表相同的加载器
     *
     * @param wrappers
     * @param result
     * @return
     */
    private ConcurrentSkipListSet<LoaderWrapper> excludeLoaders
    (ConcurrentSkipListSet<LoaderWrapper> wrappers, List<AdLoader> result) {

        // Drops every wrapper whose loader shares group key and source id with any loader in the
        // list, by copying survivors, clearing the set and adding them back, so the same set
        // object is returned. An empty list or empty set returns it unchanged; a null set returns
        // null. Example: list holds one loader (G, S); wrappers (G, S) and (G, T) leave only (G,
        // T).
        long startTime = System.currentTimeMillis();
        if (result == null || result.size() == 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return wrappers;
        }
        if (wrappers == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (wrappers.size() == 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822035L) {
                System.out.println(elapsed + "");
            }
            return wrappers;
        }
        List<LoaderWrapper> temp = new ArrayList<LoaderWrapper>();
        // 遍历所有
        for (LoaderWrapper wrapper : wrappers) {
            boolean canDelete = false;
            for (AdLoader item : result) {
                // 分组相同 并且 名称相同
                if (wrapper.adLoader.getGroupKey().equals(item.getGroupKey()) && wrapper.adLoader.getSourceId().equals(item.getSourceId())) {
                    canDelete = true;
                    AppLogger.warn(logTag, KeyedTextHelper.resolveText("") + item.getSourceId());
                    break;
                }
            }
            if (!canDelete) {
                temp.add(wrapper);
            }
        }
        wrappers.clear();
        wrappers.addAll(temp);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822035L) {
            System.out.println(elapsed + "");
        }
        return wrappers;
    }

}
