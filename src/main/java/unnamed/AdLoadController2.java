/*
 * Defines a loader that runs one AdLoader, reports failures as messages through ErrorCallback, and
 * reports how many ads it has loaded.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoadController2 {

    void setCallback(ErrorCallback callback);

    void loadAd(AdLoader adLoader, ErrorCallback errorCallback);

    int getLoadedCount();


    interface ErrorCallback {
        void onFailed(String message);
    }

}
