/*
 * Builds the ad slots for one position config and passes the inherited filter, sort, limit and
 * load steps through to AdListLoader. Each configured item is matched to a RangeMatch held in the
 * manager's resultMap and to a Score found for the item's eCPM price. bindLoader later hands that
 * matched pair to each loader, and logLoadComplete reports the slot count to the manager. Each
 * method records start and end times around its work and prints only past a fixed threshold, which
 * never changes what it returns.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AdPositionLoader2 extends AdListLoader {

    /**
     * The same object passed to the parent constructor as adRepository, kept with its
     * AdLoaderManager3 type so getLoaderFor can reach resultMap.
     */
    public AdLoaderManager3 cacheManager;

    public AdPositionLoader2(AdLoaderManager3 adRepository, PositionConfigBean positionConfig, SessionState power, boolean isPreload) {
        super(adRepository, positionConfig, power, isPreload);
        cacheManager = adRepository;
    }

    /**
     * Returns the parent's filtered list unchanged; only the timing check is added here.
     */
    @Override
    public List filter(List ads) {
        long startTime=System.currentTimeMillis();
        List<AdSlotState> result=super.filter(ads);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
        return result;
    }

    @Override
    public void applyConfig(PositionConfigBean positionConfig) {
        long startTime=System.currentTimeMillis();
        super.applyConfig(positionConfig);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
    }

    @Override
    public void setLogTagAndPrefix(String logTag, String logPrefix) {
        long startTime=System.currentTimeMillis();
        super.setLogTagAndPrefix(logTag, logPrefix);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
    }

    /**
     * After the parent binds, the loader also receives the RangeMatch and Score that getAds stored
     * on this slot. A slot built outside getAds with those fields unset would pass nulls.
     */
    @Override
    public void bindLoader(AdSlotState positionAdSlot, AdLoader loader) {
        long startTime=System.currentTimeMillis();
        super.bindLoader(positionAdSlot, loader);
        loader.bindSlotInfo(positionAdSlot.listener, positionAdSlot.adCallback);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
    }

    @Override
    public void loadAds(@MainThread ResultCallback callback) {
        long startTime=System.currentTimeMillis();
        super.loadAds(callback);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
    }

    @Override
    public List sortAds(List ads, Comparator comparator) {
        long startTime=System.currentTimeMillis();
        List<AdSlotState> result=super.sortAds(ads, comparator);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
        return result;
    }

    /**
     * Returns a new list, empty but never null when the config has no items. Per item: find the
     * platform's RangeMatch, then find a Score for the price; only items with both and a price not
     * under the floor become slots.
     */
    @Override
    public List<AdSlotState> getAds() {
        long startTime=System.currentTimeMillis();
        List<AdSlotState> ads = new ArrayList<>();

        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();
        // A null or empty adConfig skips the loop, so no slots are produced.
        if (adConfig!=null && adConfig.size()>0) {
            for (PositionConfigBean.PositionConfigItem item : adConfig) {
                double ecpmPrice = item.getEcpmPrice();

                RangeLookup.RangeMatch loader = getLoaderFor(item.getAdPlatform());

                Catalog.Score ad = null;
                // The Score lookup is skipped when no RangeMatch exists, which lets the branches
                // below tell "no platform match" apart from "no price match".
                if (loader!=null) ad = RangeLookup.findByPosition(ecpmPrice, loader);

                if (ad != null) {
                    // A floor of zero or less disables the check. Example: net 5.0 with eCPM 3.2
                    // drops the item; net 0 keeps it at any price.
                    if (loader.net > 0 && ecpmPrice < loader.net) {
                        AppLogger.warn(
                                logTag, logPrefix
                                        + KeyedTextHelper.resolveText("")
                                        + item.getAdId()
                                        + KeyedTextHelper.resolveText("")
                                        + loader.position
                                        + KeyedTextHelper.resolveText("")
                                        + ecpmPrice
                                        + KeyedTextHelper.resolveText("")
                                        + loader.net
                                        + KeyedTextHelper.resolveText("")
                        );
                        // Skips the item without creating a slot, so it cannot be bound or loaded
                        // later.
                        continue;
                    }
                    // The slot carries the RangeMatch, the config item and the Score together, the
                    // three values bindLoader and the parent pipeline read.
                    AdSlotState slot = new AdSlotState();
                    slot.listener = loader;
                    slot.positionConfig = item;
                    slot.adCallback = ad;
                    ads.add(slot);

                    // Log text is assembled only when logging is on, unlike the floor warning
                    // above, which is built on every skip.
                    if(AppLogger.isEnabled()) {
                        AppLogger.info(
                                logTag, logPrefix
                                        + KeyedTextHelper.resolveText("")
                                        + item.getAdId()
                                        + KeyedTextHelper.resolveText("")
                                        + item.getAdPlatform()
                                        + KeyedTextHelper.resolveText("")
                                        + ecpmPrice
                                        + KeyedTextHelper.resolveText("")
                                        + loader.position
                                        + KeyedTextHelper.resolveText("")
                                        + ad.getIndex()
                                        + KeyedTextHelper.resolveText("")
                                        + ad.getRank()
                                        + KeyedTextHelper.resolveText("")
                        );
                    }

                } else if (loader == null) {
                    // The platform had no entry, and the fallback key had none either, so nothing
                    // is added for this item.
                    if(AppLogger.isEnabled()) {
                        AppLogger.warn(
                                logTag, logPrefix
                                        + KeyedTextHelper.resolveText("")
                                        + item.getAdId()
                                        + KeyedTextHelper.resolveText("")
                                        + item.getAdPlatform()
                                        + KeyedTextHelper.resolveText("")
                                        + ecpmPrice
                                        + KeyedTextHelper.resolveText("")
                                        + item.getAdPlatform()
                                        + KeyedTextHelper.resolveText("")
                        );
                    }
                } else {
                    // A RangeMatch exists but findByPosition returned no Score for this price, so
                    // the item is dropped.
                    if(AppLogger.isEnabled()) {
                        AppLogger.warn(
                                logTag, logPrefix
                                        + KeyedTextHelper.resolveText("")
                                        + item.getAdId()
                                        + KeyedTextHelper.resolveText("")
                                        + item.getAdPlatform()
                                        + KeyedTextHelper.resolveText("")
                                        + ecpmPrice
                                        + KeyedTextHelper.resolveText("")
                                        + loader.position
                                        + KeyedTextHelper.resolveText("")
                        );
                    }
                }
            }
        }

        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
        return ads;
    }

    /**
     * Falls back to one fixed key when the platform is missing from resultMap. If that key is also
     * absent, the lookup yields null, and getAds handles that case.
     */
    public RangeLookup.RangeMatch getLoaderFor(String platform) {
        long startTime=System.currentTimeMillis();
        if (!cacheManager.resultMap.containsKey(platform)) {
            platform = KeyedTextHelper.resolveText("");
        }
        RangeLookup.RangeMatch result = cacheManager.resultMap.get(platform);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
        return result;
    }

    @Override
    public void logLoadComplete(List ads) {
        long startTime=System.currentTimeMillis();
        super.logLoadComplete(ads);
        // Reports to the manager's detail text the repository's adKey joined with the number of
        // ads in the completed list.
        adRepository.getManager().appendDetail(adRepository.adKey + ads.size());
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
    }

    /**
     * Passes the parent's limited list through unchanged.
     */
    @Override
    public List limitAds(List ads) {
        long startTime=System.currentTimeMillis();
        List<AdSlotState> result=super.limitAds(ads);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822000L) System.out.println((end-startTime)+"");
        return result;
    }

}
