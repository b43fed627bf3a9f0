/*
 * Runs one pass that reloads ad loaders for platforms named in server-supplied parameters, and
 * only when the caller's threshold reaches the configured load threshold. The static isRunning
 * flag keeps passes from overlapping: it is set before the request and cleared on the threshold
 * failure and in both branches of the response callback. The response list is turned into a map
 * keyed by lowercase platform name. selectLoaders then walks four LoaderManager collections and
 * keeps loaders that pass each platform's ad id, position type, eCPM and bidding checks.
 * launchLoaders filters those candidates through isLoadable and starts a fresh AdLoadManager3 load
 * for each one that passes.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager2 {

    public static final String TAG = KeyedTextHelper.resolveText("");
    /**
     * Shared by every caller of loadAds; true from the moment a pass starts until its request
     * callback (or the threshold check) clears it.
     */
    private static final AtomicBoolean isRunning = new AtomicBoolean(false);

    static {
        // Runs once when the class is first used, so the level is set before any loadAds call.
        ConfigStore.setLevel(KeyedTextHelper.resolveText(""), 2);
    }

    /**
     * 获取候选广告
     */
    private static void selectLoaders(Collection<? extends SortedSet<LoaderWrapper>> loaderWrappers, ArrayMap<String, AbnormalParamResp.AbnormalParam> paramsArrayMap, ArrayMap<String, AdLoader> loaderArrayMap, String tag) {
        // A null or empty collection only logs, leaving loaderArrayMap unchanged.
        if (loaderWrappers != null && !loaderWrappers.isEmpty()) {
            for (SortedSet<LoaderWrapper> loaders : loaderWrappers) {
                if (loaders == null) {
                    continue;
                }
                // Visits wrappers in the set's sorted order, which decides which loader wins when
                // two share a key below.
                for (LoaderWrapper wrapper : loaders) {
                    if (wrapper != null) {
                        AdLoader loader = wrapper.adLoader;
                        if (loader == null) {
                            continue;
                        }
                        if (AppLogger.isEnabled()) {
                            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + tag + KeyedTextHelper.resolveText("") + wrapper.toString());
                        }
                        // Loaders without ad info fall back to a resolved text, so they are still
                        // looked up and skipped unless that text is a map key.
                        String platform = loader.getAdInfo() != null ? loader.getAdInfo().getPlatform() : KeyedTextHelper.resolveText("");

                        // Keys were lowercased in toPlatformMap, so the lookup ignores case: a
                        // loader platform "ABC" matches a param keyed "abc".
                        if (!paramsArrayMap.containsKey(platform.toLowerCase())) {
                            if (AppLogger.isEnabled()) {
                                AppLogger.info(TAG, KeyedTextHelper.resolveText("") + paramsArrayMap.keySet().toString());
                            }
                            continue;
                        }
                        AbnormalParamResp.AbnormalParam param = paramsArrayMap.get(platform.toLowerCase());
                        if (param == null) {
                            continue;
                        }

                        // 检测adId
                        if (param.getAdIds().contains(KeyedTextHelper.resolveText("")) || param.getAdIds().contains(loader.getAdId())) {
                            // no klog
                        } else {
                            // Reached when the ad id list holds neither the resolved entry nor
                            // this loader's ad id, so the loader is dropped.
                            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + tag + KeyedTextHelper.resolveText("") + loader.getAdId());
                            continue;
                        }

                        // 检测广告位类型，-99匹配全部
                        if (param.getAdPosTypes().contains(-99) || param.getAdPosTypes().contains(loader.getAdPosType())) {
                            // no klog
                        } else {
                            // Reached when the type list holds neither -99 nor this loader's
                            // position type.
                            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + tag + KeyedTextHelper.resolveText("") + loader.getAdPosType());
                            continue;
                        }

                        // 广告单价
                        if (param.getEcpm() >= loader.getEcpm()) {
                            // The param's eCPM is a floor the loader must strictly exceed: with
                            // param 10, a loader at 10 is skipped and one at 12 goes on.
                            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + tag + KeyedTextHelper.resolveText("") + loader.getEcpm() + KeyedTextHelper.resolveText("") + param.getEcpm());
                            continue;
                        }

                        // 竞价广告检测
                        if (!param.isIncludeBid() && ((loader.isBidding() || loader.isServerBidding()))) {
                            // Loaders doing client or server bidding are dropped only when the
                            // param excludes bidding; non-bidding loaders pass this check either
                            // way.
                            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + tag + KeyedTextHelper.resolveText(""));
                            continue;
                        }

                        // 记录
                        String key = TextUtils.isEmpty(loader.getGroupKey()) ? loader.getPositionId() : loader.getGroupKey();
                        // Key is the group key, or the position id when the group key is empty; a
                        // later loader with the same key replaces an earlier one in
                        // loaderArrayMap, so two loaders in group "g1" leave only the last
                        // visited.
                        AppLogger.infoLevel(TAG, KeyedTextHelper.resolveText("") + tag + KeyedTextHelper.resolveText("") + key, 1);

                        // 准备广告
                        loader.markSelected();
                        // Applied at selection time, before isLoadable runs, so loaders that
                        // launchLoaders later rejects still keep this state.
                        loader.setLoadState(2);
                        loaderArrayMap.put(key, loader);
                    }
                }
            }
        } else {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + tag + KeyedTextHelper.resolveText(""));
        }
    }

    /**
     * 开始加载
     *
     * @param activity 上下文
     * @param threshold 阈值
     */
    public static void loadAds(Context activity, double threshold) {
        // A pass already in progress makes this call return without touching the flag.
        if (isRunning.get()) {
            // 请求中
            AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
            return;
        }
        isRunning.set(true);
        AppLogger.info(TAG, KeyedTextHelper.resolveText(""));

        // 阈值默认500
        AdConfig2.PlacementSettings placementSettings = AdPositionConfigManager.getInstance().getPlacementSettings();
        // 500 is used only when no placement settings exist; when settings exist, their threshold
        // applies whatever its value.
        double adLoadThreshold = 500;
        if (placementSettings != null) {
            adLoadThreshold = placementSettings.threshold;
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoadThreshold);
        }

        // 阈值检测
        if (threshold < adLoadThreshold) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + threshold + KeyedTextHelper.resolveText("") + adLoadThreshold);
            isRunning.set(false);
            return;
        }

        // The lambda runs when the request finishes, and isRunning stays set until then.
        fetchRiskPlatforms(abnormalParams -> {
            // 风险平台参数
            if (abnormalParams != null && abnormalParams.size() >= 1) {
                // map数据
                ArrayMap<String, AbnormalParamResp.AbnormalParam> paramsArrayMap = toPlatformMap(abnormalParams);
                // The whole parameter map is dumped as JSON only when the SDK config flag is on.
                if (SdkManager.isConfigEnabled()) {
                    AppLogger.info(TAG, KeyedTextHelper.resolveText("") + JSON.toJSONString(paramsArrayMap));
                }

                // 存放候选条件下的广告
                ArrayMap<String, AdLoader> loaders = new ArrayMap<>();
                // Order matters: all four collections share one map, so a key found in the cache
                // collection overrides the same key from the registry.
                selectLoaders(LoaderManager.defaultRegistry().listAllGroups(), paramsArrayMap, loaders, KeyedTextHelper.resolveText(""));
                selectLoaders(LoaderManager.defaultParser().listAllGroups(), paramsArrayMap, loaders, KeyedTextHelper.resolveText(""));

                selectLoaders(LoaderManager.defaultManager().getAllEntries(), paramsArrayMap, loaders, KeyedTextHelper.resolveText(""));

                selectLoaders(LoaderManager.defaultCache().listAllGroups(), paramsArrayMap, loaders, KeyedTextHelper.resolveText(""));

                // 启动广告加载
                launchLoaders(activity, loaders);
                // Cleared after launching, so a new pass may start once the loads have been kicked
                // off.
                isRunning.set(false);
                AppLogger.info(TAG, KeyedTextHelper.resolveText(""));

            } else {
                // 无风险平台参数
                AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
                // Covers a failed request, an unparsed response (both deliver null) and an empty
                // list.
                isRunning.set(false);
            }
        });
    }

    /**
     * 加载检测，true代表可加载
     */
    private static boolean isLoadable(AdLoader loader) {
        // getPositionConfig supplies the AdLoadManager3 whose state each later check reads.
        if (loader == null || loader.getPositionConfig() == null) {
            // 广告对象空或广告管理对象缺失
            return false;
        }
        AdLoadManager3 loadManager = loader.getPositionConfig();
        if (loadManager.status == AdLoadManager3.STATUS_LOADING) {
            // 请求中
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
            return false;
        }

        // A set flag 1024 on the position's manager blocks the load.
        if (loadManager.hasFlag1024()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
            return false;
        }

        // A ready cached loader means the placement already has an ad, so no reload is needed.
        if (loadManager.getCachedLoader() != null && loadManager.getCachedLoader().isReady()) {
            // 缓存广告
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
            return false;
        }

        if (LoaderManager.defaultRegistry().getLoaderByKey(loadManager.getPlacementId()) != null) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
            return false;
        }

        // The initial true is always overwritten: isFullScreen ends true only when the listener
        // exists and reports closed.
        boolean isFullScreen = true;
        if (loadManager.getAdListener() != null && loadManager.getAdListener().isClosed()) {
            isFullScreen = true;
        } else {
            isFullScreen = false;
        }

        // The parser cache blocks the load only when isFullScreen is false.
        if (!isFullScreen && LoaderManager.defaultParser().getCachedLoader(loadManager.getPlacementId(), true) != null) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
            return false;
        }

        // A non-null result for this group, placement and secondary key blocks the load.
        if (LoaderManager.defaultManager().createLoaderOf(loadManager.getGroupName(), loadManager.getPlacementId(), loadManager.getSecondaryKey(), true) != null) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
            return false;
        }

        if (LoaderManager.defaultCache().getLoader(loadManager.getPlacementId()) != null) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
            return false;
        }
        // True only when every check above passed.
        return true;
    }

    /**
     * 启动广告
     */
    private static void launchLoaders(Context activity, ArrayMap<String, AdLoader> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        // isLoadable runs at launch time against the live collections, so state may differ from
        // when the loader was selected.
        for (String keys : params.keySet()) {
            AdLoader loader = params.get(keys);
            if (loader == null) {
                continue;
            }
            if (isLoadable(loader)) {
                // 可加载的广告
                launchLoader(activity, loader);
            }
        }
    }

    /**
     * 启动单个广告加载
     */
    private static void launchLoader(Context context, AdLoader loader) {
        if (context == null || loader == null) {
            return;
        }
        AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText(""));
        // Only the position id is carried over; a new request and a new AdLoadManager3 do the
        // load, not the selected loader itself.
        AdRequest3 adRequest = new AdRequest3(loader.getPositionId());
        final AdLoadManager3 manager = new AdLoadManager3(context, adRequest, null);
        manager.loadAd();
    }

    /**
     * 请求风险平台参数
     */
    private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> observer) {
        // Picks one of two resolved texts by analytics mode, mode 0 taking the first.
        String urlKey = KeyedTextHelper.resolveText(ServiceLocator.get(AnalyticsService.class).getMode() == 0 ? "" : "");
        String url = KeyedTextHelper.resolveText("");
        String method = KeyedTextHelper.resolveText("");

        // The URL is signed from key, url and method. Retry uses Volley's DefaultRetryPolicy with
        // a 15000 ms timeout, 3 retries and backoff multiplier 1.0.
        ApiRequest request = (ApiRequest) HttpClient.newBuilder(SdkManager.getApplication())
                .setUrl(DeviceInfoHelper.buildSignedString(urlKey, url, method))
                .setResponseListener(response -> {
                    List<AbnormalParamResp.AbnormalParam> result = null;
                    // A null response leaves result null, which loadAds treats like a failure.
                    if (response != null) {
                        if (SdkManager.isConfigEnabled()) {
                            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + response.toString());
                        }
                        // Parsed with fastjson; getRiskPlatforms may itself return null, which is
                        // passed through.
                        AbnormalParamResp respBean = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                        if (respBean != null) {
                            result = respBean.getRiskPlatforms();
                        }
                    }
                    if (observer != null) {
                        observer.onChanged(result);
                    }
                })
                .setErrorListener(error -> {
                    // Errors reach the observer as null, so loadAds takes its else branch and
                    // clears isRunning.
                    if (observer != null) {
                        observer.onChanged(null);
                    }
                })
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                .build();
        request.executeRequest();
    }

    /**
     * 风险平台参数 list --> map，key为小写的平台名
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> toPlatformMap(List<AbnormalParamResp.AbnormalParam> list) {
        // Duplicate platforms collapse: "ABC" and then "abc" both map to key "abc", and the last
        // one is kept.
        ArrayMap<String, AbnormalParamResp.AbnormalParam> map = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam param : list) {
            String key = param.getPlatform().toLowerCase();
            map.put(key, param);
        }
        return map;
    }

}
