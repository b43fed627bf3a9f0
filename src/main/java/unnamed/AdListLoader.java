/*
 * Builds the ordered waterfall of ad loaders for one ad position. Each config item from
 * positionConfig is wrapped in an AdSlotState, the list is sorted by ecpm from high to low, and
 * each slot gets a priority group number. A loader is then requested for each slot, and each
 * loader obtained is linked in order into a LoaderChainBinder and appended to adRepository's
 * chain. loadAds runs the whole pass on a background task and hands the unmodifiable list of slots
 * that got a loader to the callback. positionConfig, logTag and logPrefix are set by the
 * constructor, applyConfig and setLogTagAndPrefix, and must be in place before loadAds.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdListLoader implements AdListProcessor {

    /**
     * Passed to every ad request as LoadParams.biddingMode.
     */
    public boolean isPreload;
    public PositionConfigBean positionConfig;
    /**
     * Until setLogTagAndPrefix is called, logTag and logPrefix are null, and a null prefix is
     * concatenated as the text "null".
     */
    public String logTag;
    public String logPrefix;
    /**
     * Supplies the position key, context, source data and base config for requests, and receives
     * each loader appended to the chain.
     */
    public AdWaterfallLayer adRepository;
    public SessionState adItemFactory;

    /**
     * @param isPreload 是否预加载
     */
    public AdListLoader(AdWaterfallLayer ar,PositionConfigBean positionConfig,SessionState adItemFactory,boolean isPreload) {
        this.isPreload = isPreload;
        this.positionConfig = positionConfig;
        this.adRepository = ar;
        this.adItemFactory = adItemFactory;
    }

    /**
     * 异步获取广告
     */
    private void loadAdsInBackground(final ResultCallback<List<AdSlotState>> iadRequestResult) {
        long startTime = System.currentTimeMillis();

        AppLogger.debug(this.logTag, this.logPrefix + KeyedTextHelper.resolveText(""));

        final List ars = this.getAds();


        //按ecpm从高到低排序
        List<AdSlotState> list = this.sortAds(ars, new EcpmDescComparator());

        //对相同ecpm进行分组，配置优先级
        list = limitAds(list);

        AppLogger.debug(this.logTag, this.logPrefix + KeyedTextHelper.resolveText("") + list.size());

        //请求广告
        final List<AdSlotState> adloaders = this.filter(list);

        // The callback receives the unmodifiable list from filter and runs in a separate
        // executeNow task rather than inline.
        BackgroundExecutor.executeNow(new Runnable() {
            public void run() {
                long runStartTime = System.currentTimeMillis();
                iadRequestResult.onResult(adloaders);
                long runDuration = System.currentTimeMillis() - runStartTime;
                if (runDuration > 1750412822015L) {
                    System.out.println(runDuration + "");
                }
            }
        });

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822015L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public List<AdSlotState> filter(List<AdSlotState> list) {
        long startTime = System.currentTimeMillis();
        AppLogger.debug(this.logTag, this.logPrefix + KeyedTextHelper.resolveText(""));

        List<AdSlotState> adSlots = new ArrayList();
        boolean isAlertToast = false;

        // One AdConfig2.Item, looked up by the repository's maximum loader count, is shared by all
        // requests in this pass.
        AdConfig2.Item adConfig = AdPositionConfigManager.getInstance().getItem(this.adRepository.getMaxLoaders());

        AdFilter blockedPlatformChecker = null;
        // Without this flag no AdFilter is built, and requestAd receives a null checker.
        if(SdkManager.isConfigEnabled()){
            blockedPlatformChecker = new AdFilter();
        }

        //生成广告流，顺序链接
        LoaderChainBinder loaderChain=new LoaderChainBinder(adRepository.getSlotId());

        // Built once and reused for every slot in the loop, so all requests share the same key,
        // context, timeout and tracker.
        AdLoadUtil.LoadParams reqadParams = buildRequestParams();

        for (AdSlotState ar : list) {

            //请求广告
            AdLoadUtil.LoadResult loadResult = requestAd(ar.positionConfig,adConfig, reqadParams,blockedPlatformChecker);

            // 检查是否被拦截
            boolean isBlocked = loadResult.skipped;

            if (isBlocked) {
                // The flag only collects blocked results, so the toast below is shown at most once
                // per pass however many slots were blocked.
                isAlertToast = true;
            }

            AdLoader adLoader = loadResult.loader;

            if(adLoader == null){
                continue;
            }

            //绑定广告
            this.bindLoader(ar, adLoader);

            adSlots.add(ar);

            //生成广告流，顺序链接
            loaderChain.applyToLoader(adLoader);
            //广告流链接
            adRepository.appendToChain(adLoader);

        }

        if (isAlertToast) {
            ToastUtils2.showToast(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));
        }

        if (AppLogger.isEnabled() && adSlots.size() > 0) {
            for (AdSlotState ar : adSlots) {
                AppLogger.info(this.logTag, this.logPrefix + KeyedTextHelper.resolveText("")+ar.positionConfig.getAdId()+KeyedTextHelper.resolveText("")+ar.loader.getLoaderName()+KeyedTextHelper.resolveText("")+ar.loader.priority+KeyedTextHelper.resolveText(""));
            }
        }

        // Callers can read the returned list but cannot add or remove slots.
        adSlots = Collections.unmodifiableList(adSlots);

        //打印加载完成日志
        this.logLoadComplete(adSlots);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822015L) {
            System.out.println(duration + "");
        }
        return adSlots;
    }

    @Override
    public void applyConfig(PositionConfigBean positionConfig) {
        long startTime = System.currentTimeMillis();
        this.positionConfig = positionConfig;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822014L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void setLogTagAndPrefix(String logTag, String logPrefix) {
        long startTime = System.currentTimeMillis();
        this.logPrefix = logPrefix;
        this.logTag = logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822014L) {
            System.out.println(duration + "");
        }
    }



    /**
     * 请求广告所需参数
     */
    public AdLoadUtil.LoadParams buildRequestParams() {
        long startTime = System.currentTimeMillis();
        AdLoadUtil.LoadParams params = new AdLoadUtil.LoadParams();
        params.positionId = adRepository.adKey;
        params.biddingMode = isPreload;
        params.context = adRepository.context;
        params.positionConfig = positionConfig;
        params.positionData = adRepository.adSource;
        params.listener = adRepository.baseConfig.getTracker();
        params.timeout = adRepository.baseConfig.getTimestamp();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822015L) {
            System.out.println(duration + "");
        }
        return params;
    }



    /**
     * 绑定广告
     * @param ar ar
     * @param adLoader adLoader
     */
    public void bindLoader(AdSlotState ar, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        adLoader.priority = ar.priority;
        ar.loader = adLoader;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822015L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void loadAds(@MainThread final ResultCallback<List<AdSlotState>> iadRequestResult) {
        long startTime = System.currentTimeMillis();

        BackgroundExecutor.executeAsync(new Runnable() {
            @Override
            public void run() {
                loadAdsInBackground(iadRequestResult);
            }
        });

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822014L) {
            System.out.println(duration + "");
        }
    }


    /**
     * 请求广告板块
     */
    public AdLoadUtil.LoadResult requestAd(PositionConfigBean.PositionConfigItem item, AdConfig2.Item adConfig, AdLoadUtil.LoadParams loadParams, @Nullable AdFilterChecker checker) {
        long startTime = System.currentTimeMillis();
        AdLoadUtil.LoadResult loadResult = AdLoadUtil.requestAd(loadParams,item,adConfig,checker);
        if(loadResult.loader == null){
            if(!TextUtils.isEmpty(loadResult.message)){
                AppLogger.debug(this.logTag, this.logPrefix + loadResult.message);
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1750412822015L) {
                System.out.println(duration + "");
            }
            return loadResult;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822015L) {
            System.out.println(duration + "");
        }
        return loadResult;
    }


    @Override
    public List<AdSlotState> sortAds(List<AdSlotState> ars, Comparator<AdSlotState> comparator) {
        long startTime = System.currentTimeMillis();
        Collections.sort(ars, new EcpmDescComparator());
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822014L) {
            System.out.println(duration + "");
        }
        return ars;
    }

    @Override
    public List<AdSlotState> getAds() {
        long startTime = System.currentTimeMillis();
        List<AdSlotState> ars = new ArrayList();
        ArrayList<PositionConfigBean.PositionConfigItem> adItemList = positionConfig.getAdConfig();

        if(adItemList!=null && adItemList.size()>0){
            for(PositionConfigBean.PositionConfigItem item : adItemList){
                AdSlotState ar = new AdSlotState();
                ar.positionConfig = item;
                ars.add(ar);
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822014L) {
            System.out.println(duration + "");
        }
        return ars;
    }


    public void logLoadComplete(List adloaders) {
        long startTime = System.currentTimeMillis();
        AppLogger.debug(this.logTag, this.logPrefix + KeyedTextHelper.resolveText(""));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822015L) {
            System.out.println(duration + "");
        }
    }


    /**
     * 对相同ecpm进行分组，配置不同的优先级
     */
    @Override
    public List<AdSlotState> limitAds(List<AdSlotState> ars) {
        long startTime = System.currentTimeMillis();

        int priorityNo = 0;
        double lockEcpm = -999;
        for (AdSlotState ar : ars) {
            double ecpm = ar.positionConfig.getEcpmPrice();
            if(lockEcpm != ecpm){
                priorityNo++;
            }
            ar.priority = priorityNo;
            lockEcpm = ecpm;
            if (AppLogger.isEnabled()) {
                AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + ar.positionConfig.getAdId() + KeyedTextHelper.resolveText("") + ecpm + KeyedTextHelper.resolveText("") + priorityNo);
            }
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822015L) {
            System.out.println(duration + "");
        }
        return ars;
    }

    /**
     * A raw Comparator that casts both arguments to AdSlotState, so comparing any other type
     * throws ClassCastException.
     */
    public static final class EcpmDescComparator implements Comparator {
        public EcpmDescComparator() {
        }

        @Override
        public int compare(Object first, Object second) {
            long startTime = System.currentTimeMillis();
            int result = compareByEcpm((AdSlotState) first, (AdSlotState) second);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1750412822014L) {
                System.out.println(duration + "");
            }
            return result;
        }

        /**
         * Puts the higher ecpm first. For example, 80 against 40 returns -1, and 40 against 80
         * returns 1. It returns 0 only when both arguments are the same object. Two distinct slots
         * with equal ecpm return 1.
         */
        public int compareByEcpm(AdSlotState first, AdSlotState second) {
            long startTime = System.currentTimeMillis();
            double ecpm1 = first.positionConfig.getEcpmPrice();
            double ecpm2 = second.positionConfig.getEcpmPrice();
            if (first == second) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1750412822014L) {
                    System.out.println(duration + "");
                }
                return 0;
            } else {
                int result = ecpm1 > ecpm2 ? -1 : 1;
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1750412822014L) {
                    System.out.println(duration + "");
                }
                return result;
            }
        }
    }
}
