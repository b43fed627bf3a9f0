/*
 * Chooses and implements the callback that runs when an AdLoader finishes loading, with one class
 * for each ad kind. create picks the class from the loader's source type and its rewarded flag.
 * Each callback logs the loader, appends the group description to wb, reports a load stage, stores
 * the loader, and then appends the description again. The four callbacks differ only in which
 * LoaderManager accessor they use and how they store the loader: defaultRegistry with addLoader,
 * defaultManager with add, defaultCache with replaceLoader, or defaultParser with setAdLoader.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

public class LoaderTaskFactory {

    /**
     * 按广告类型创建加载结束回调
     */
    public static LoaderCallback create(@NonNull AdLoader caller, AdLoadManager3 adSceneParams, String cacheTag) {
        long stime0 = System.currentTimeMillis();
        LoaderCallback stateListener;
        // The order of the checks matters. FEED is tested first, so a rewarded feed loader still
        // gets NativeAdTask. The rewarded flag is tested before SPLASH, so a rewarded splash
        // loader gets VideoAdTask. Every other case falls through to ImageAdTask.
        if (caller.getAdSourceType() == AdSourceType.FEED) {
            stateListener = new NativeAdTask(adSceneParams, cacheTag);
        } else if (caller.isRewarded()) {
            stateListener = new VideoAdTask(adSceneParams, cacheTag);
        } else if (caller.getAdSourceType() == AdSourceType.SPLASH) {
            stateListener = new SplashAdTask(adSceneParams, cacheTag);
        } else {
            stateListener = new ImageAdTask(adSceneParams, cacheTag);
        }
        // As in every method here, the elapsed time is printed only when it exceeds the fixed
        // constant.
        long ltime0 = System.currentTimeMillis() - stime0;
        if (ltime0 > 1750412822066L) {
            System.out.println(ltime0 + "");
        }
        return stateListener;
    }

    /**
     * 图片广告回调
     */
    public static final class ImageAdTask implements LoaderCallback {
        /**
         * The group key is read from this field's getPlacementId when onLoaded runs, not taken
         * from the constructor's tag.
         */
        private final AdLoadManager3 adSceneParams;
        /**
         * Holds the cacheTag given to create, but it is used only as the log tag.
         */
        private final String tag;

        public ImageAdTask(AdLoadManager3 adSceneParams, String tag) {
            this.adSceneParams = adSceneParams;
            this.tag = tag;
        }

        @Override
        public void onLoaded(AdPositionSettings wb, AdLoader caller) {
            long stime1 = System.currentTimeMillis();
            String cacheTag = adSceneParams.getPlacementId();
            AppLogger.info(tag, StringDecoder.decode("") + caller.getSourceName() + StringDecoder.decode("")
                    + caller.getPositionId() + StringDecoder.decode("") + cacheTag);
            AdLoaderRegistry cacheStorage = LoaderManager.defaultRegistry();
            // The description is taken before and after the store call, so wb gets two snapshots,
            // one on each side of it.
            String configMap = cacheStorage.describeGroup(cacheTag);
            wb.appendGroup(configMap);
            // The stage is reported before the loader is stored.
            AdStageReporter.reportAdStage(wb, cacheTag, 3, caller.getPositionId());
            cacheStorage.addLoader(cacheTag, caller);
            configMap = cacheStorage.describeGroup(cacheTag);
            wb.appendGroup(configMap);
            long ltime1 = System.currentTimeMillis() - stime1;
            if (ltime1 > 1750412822065L) {
                System.out.println(ltime1 + "");
            }
        }
    }

    /**
     * 激励广告回调
     */
    public static final class VideoAdTask implements LoaderCallback {
        private final AdLoadManager3 adSceneParams;
        private final String tag;

        public VideoAdTask(AdLoadManager3 adSceneParams, String tag) {
            this.adSceneParams = adSceneParams;
            this.tag = tag;
        }

        @Override
        public void onLoaded(AdPositionSettings wb, AdLoader caller) {
            long stime2 = System.currentTimeMillis();
            String cacheTag2 = adSceneParams.getPlacementId();
            AppLogger.info(tag, StringDecoder.decode("") + caller.getSourceName() + StringDecoder.decode("")
                    + caller.getPositionId() + StringDecoder.decode("") + cacheTag2);
            // Stores through the AdLoaderManager returned by defaultManager and its add method,
            // not through the registry's addLoader used by ImageAdTask.
            AdLoaderManager cacheStorage = LoaderManager.defaultManager();
            String configMap = cacheStorage.describeGroup(cacheTag2);
            wb.appendGroup(configMap);
            AdStageReporter.reportAdStage(wb, cacheTag2, 3, caller.getPositionId());
            cacheStorage.add(cacheTag2, caller);
            configMap = cacheStorage.describeGroup(cacheTag2);
            wb.appendGroup(configMap);
            long ltime2 = System.currentTimeMillis() - stime2;
            if (ltime2 > 1750412822065L) {
                System.out.println(ltime2 + "");
            }
        }
    }

    /**
     * 开屏广告回调
     */
    public static final class SplashAdTask implements LoaderCallback {
        private final String tag;
        private final AdLoadManager3 adSceneParams;

        public SplashAdTask(AdLoadManager3 adSceneParams, String tag) {
            this.tag = tag;
            this.adSceneParams = adSceneParams;
        }

        @Override
        public void onLoaded(AdPositionSettings wb, AdLoader caller) {
            long stime3 = System.currentTimeMillis();
            String cacheTag3 = adSceneParams.getPlacementId();
            AppLogger.info(tag, StringDecoder.decode("") + caller.getSourceName() + StringDecoder.decode("")
                    + caller.getPositionId() + StringDecoder.decode("") + cacheTag3);
            // Uses the cache accessor and replaceLoader instead of an add, but otherwise follows
            // the same order of steps as the other callbacks.
            AdLoaderCache cacheStorage = LoaderManager.defaultCache();
            String configMap = cacheStorage.describeGroup(cacheTag3);
            wb.appendGroup(configMap);
            AdStageReporter.reportAdStage(wb, cacheTag3, 3, caller.getPositionId());
            cacheStorage.replaceLoader(cacheTag3, caller);
            configMap = cacheStorage.describeGroup(cacheTag3);
            wb.appendGroup(configMap);
            long ltime3 = System.currentTimeMillis() - stime3;
            if (ltime3 > 1750412822064L) {
                System.out.println(ltime3 + "");
            }
        }
    }

    /**
     * 原生广告回调
     */
    public static final class NativeAdTask implements LoaderCallback {
        private final String tag;
        private final AdLoadManager3 adSceneParams;

        public NativeAdTask(AdLoadManager3 adSceneParams, String tag) {
            this.tag = tag;
            this.adSceneParams = adSceneParams;
        }

        @Override
        public void onLoaded(AdPositionSettings wb, AdLoader caller) {
            long stime4 = System.currentTimeMillis();
            String cacheTag4 = adSceneParams.getPlacementId();
            AppLogger.info(tag, StringDecoder.decode("") + caller.getSourceName() + StringDecoder.decode("")
                    + caller.getPositionId() + StringDecoder.decode("") + cacheTag4);
            // Stores the loader through the object returned by defaultParser and its setAdLoader
            // method; the snapshots and the report surround it as in the other callbacks.
            AdLoaderStore cacheStorage = LoaderManager.defaultParser();
            String configMap = cacheStorage.describeGroup(cacheTag4);
            wb.appendGroup(configMap);
            AdStageReporter.reportAdStage(wb, cacheTag4, 3, caller.getPositionId());
            cacheStorage.setAdLoader(cacheTag4, caller);
            configMap = cacheStorage.describeGroup(cacheTag4);
            wb.appendGroup(configMap);
            long ltime4 = System.currentTimeMillis() - stime4;
            if (ltime4 > 1750412822064L) {
                System.out.println(ltime4 + "");
            }
        }
    }


}
