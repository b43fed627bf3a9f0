/*
 * Declares the callbacks that a chain of AdLoader objects drives. They cover updating, validating,
 * comparing and showing loaders, setting the current ad and the slot states, clearing, resetting
 * or destroying held ads, and logging plain events and timed reports.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/****
 *   AdLoader链的回调接口
 */
public interface AdChainCallback {
    void updateLoader(AdLoader adLoader, boolean isValid);

    void destroy();

    String getLoaderKey(AdLoader adLoader);

    void reset();

    void onAdLoaded();

    void showLoader(AdLoader adLoader, int showType);

    void setLoaders(List<AdSlotState> adSlotStates);

    void setCurrentAd(AdLoader adLoader, boolean reset);

    boolean isLoaderValid(AdLoader adLoader);

    boolean shouldReplace(AdLoader adLoader, AdLoader adLoader1);

    void clearAds();

    boolean hasPendingAd();

    void logEvent(String message);

    void logReport(String event, String currentTime, String timeUsed);
}
