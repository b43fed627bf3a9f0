package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public abstract class AdCacheController extends AdLoaderManager3 {
    public static final String EMPTY = KeyedTextHelper.resolveText("");

    
    public String slotId2;
    public final AdChainCallback manager;
    public AdListProcessor listProvider;
    public List<AdSlotState> itemList;

    public AdCacheController(SessionState state, PositionConfigBean bean) {
        super(state);
        active = true;
        manager = new AdLoadManager(this);
    }

    private void handleList(List list) {
        long startTime = System.currentTimeMillis();
        itemList = list;
        manager.setLoaders(list);
        updateInfo();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821956L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void handleRequest(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (session.getAlias() < maxLoaders && hasLoaders()) {
            AppLogger.infoBlock(logTag, logPrefix + KeyedTextHelper.resolveText("") +
                    session.getAlias() + KeyedTextHelper.resolveText("") +
                    maxLoaders + KeyedTextHelper.resolveText(""));
            manager.showLoader(loader, session.getAlias());
        } else if (hasLoaders() && maxLoaders > 1 && session.getAlias() >= maxLoaders) {
            AppLogger.infoBlock(logTag, logPrefix + KeyedTextHelper.resolveText("") +
                    session.getAlias() + KeyedTextHelper.resolveText("") +
                    maxLoaders + KeyedTextHelper.resolveText(""));
        } else if (hasLoaders() && maxLoaders <= 1) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        }
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        super.destroy();
        manager.destroy();
        itemList = null;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821956L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public boolean isEmpty() {
        long startTime = System.currentTimeMillis();
        boolean result = super.isEmpty() || itemList == null || itemList.size() == 0;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    @Override
    public boolean isLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = super.isLoaderReady(loader) || loader.畅畅转玩玩玩转玩();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    @Override
    public void onIdle() {
        long startTime = System.currentTimeMillis();
        manager.clearAds();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public boolean canPreempt(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = manager.isLoaderValid(loader);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    public void updateInfo() {
        long startTime = System.currentTimeMillis();
        if (released) {
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1750412821955L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        pendingLoaders.clear();
        if (isEmpty()) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            refreshAd();
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1750412821955L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        traceLog.append(slotId2).append(KeyedTextHelper.resolveText(""));
        manager.reset();
        loaderQueue.head = firstLoader;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void onLoadRequested() {
        long startTime = System.currentTimeMillis();
        if (isReady()) {
            AppLogger.debug(getDefaultTag(), logPrefix + KeyedTextHelper.resolveText(""));
            for (AdLoader current = firstLoader; current != null; current = current.玩畅畅畅玩畅转畅畅()) {
                String key = manager.getLoaderKey(current);
                AppLogger.debug(getDefaultTag(), logPrefix + KeyedTextHelper.resolveText("") +
                        current.玩玩转想玩想想畅转() + KeyedTextHelper.resolveText("") +
                        current.玩畅转转畅想想 + KeyedTextHelper.resolveText("") + key);
            }
            if (pendingLoader != null) {
                AppLogger.info(getDefaultTag(), logPrefix + KeyedTextHelper.resolveText("") +
                        pendingLoader.玩玩转想玩想想畅转() + KeyedTextHelper.resolveText("") +
                        pendingLoader.玩畅转转畅想想 + KeyedTextHelper.resolveText("") +
                        pendingLoader.玩畅转想畅玩想() + KeyedTextHelper.resolveText(""));
            }
            AppLogger.debug(getDefaultTag(), logPrefix + KeyedTextHelper.resolveText(""));
        }
        super.onLoadRequested();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean result = AppLogger.isEnabled();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    @Override
    public boolean isAdCountChanged() {
        long startTime = System.currentTimeMillis();
        boolean result = manager.hasPendingAd() && maxLoaders > 1;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    public abstract boolean hasCache();

    @Override
    public void doLoad(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        manager.updateLoader(loader, false);
        super.doLoad(loader);
        manager.setCurrentAd(loader, false);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void onRelease() {
        long startTime = System.currentTimeMillis();
        AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + slotId2 + KeyedTextHelper.resolveText(""));
        reset();
        if (isCancelled()) {
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1750412821955L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        if (hasCache()) {
            AppLogger.warn(logTag, slotId2 + KeyedTextHelper.resolveText(""));
            clearState();
            refreshAd();
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1750412821955L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        listProvider.loadAds(list -> handleList(list));
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    public abstract boolean canRetry();

    @Override
    public void scheduleRetry() {
        long startTime = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void loadLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        manager.updateLoader(loader, true);
        super.loadLoader(loader);
        manager.setCurrentAd(loader, true);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();
        boolean result = manager.shouldReplace(loader1, loader2);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    public void reset() {
        long startTime = System.currentTimeMillis();
        manager.resetRecords();
        manager.logReport(logTag, logPrefix, getDefaultTag());
        listProvider.setLogTagAndPrefix(getDefaultTag(), logPrefix);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void clearChain(boolean clearState) {
        long startTime = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    public String getDefaultTag() {
        long startTime = System.currentTimeMillis();
        String result = EMPTY;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    public void clearState() {
        long startTime = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    public boolean isCancelled() {
        long startTime = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return false;
    }
}
