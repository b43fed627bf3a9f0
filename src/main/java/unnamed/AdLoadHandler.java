/*
 * Implements AdLoadController2 with a load path that acts only on loaders whose ad type is 5. For
 * those, it asks the RevenueManager singleton to query the loader's ad source. When the query
 * callback fires, it logs the loader code and the message and reports the message through onFailed
 * on the caller's callback. getLoadedCount returns the fixed value 6.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadHandler implements AdLoadController2 {
    /**
     * Tag passed to AppLogger.debug for the messages logged in loadAd's query callback.
     */
    private static final String TAG = KeyedTextHelper.resolveText("");
    @Override
    public void setCallback(ErrorCallback callback2) {
        long startzut = System.currentTimeMillis();
        long elapsed_tlfg = System.currentTimeMillis() - startzut;
        if (elapsed_tlfg > 1750412822169L) {
            System.out.println(elapsed_tlfg + "");
        }
    }

    @Override
    public int getLoadedCount() {
        long startZXvk = System.currentTimeMillis();
        long elapsed_Lpij = System.currentTimeMillis() - startZXvk;
        if (elapsed_Lpij > 1750412822169L) {
            System.out.println(elapsed_Lpij + "");
        }
        return 6;
    }

    @Override
    public void loadAd(AdLoader config3, ErrorCallback callback2) {
        long startGqQI = System.currentTimeMillis();
        // A null loader returns at once and the callback is never called; loaders of any type
        // other than 5 also finish without calling back.
        if (config3 == null) {
            long elapsed_RHNe = System.currentTimeMillis() - startGqQI;
            if (elapsed_RHNe > 1750412822169L) {
                System.out.println(elapsed_RHNe + "");
            }
            return;
        }
        // Only loaders of type 5 query the value and hand it to the callback
        if (config3.getAdType() == 5) {
            // The code is read here, before the asynchronous query, and the lambda captures it for
            // the log line.
            String aCode = config3.code;
            // callback2 is reached only through this lambda, so the caller's callback must still
            // be usable when the query responds; errorMsg.toString() is both logged and passed to
            // onFailed.
            RevenueManager.getInstance().queryValue(config3.getAdSource(), errorMsg -> {
                long startdCuR = System.currentTimeMillis();
                AppLogger.debug(TAG, KeyedTextHelper.resolveText("") + aCode);
                AppLogger.debug(TAG, KeyedTextHelper.resolveText("") + errorMsg.toString());
                callback2.onFailed(errorMsg.toString());
                long elapsed_ytgL = System.currentTimeMillis() - startdCuR;
                if (elapsed_ytgL > 1750412822169L) {
                    System.out.println(elapsed_ytgL + "");
                }
            });
        }
        long elapsed_kwNe = System.currentTimeMillis() - startGqQI;
        if (elapsed_kwNe > 1750412822169L) {
            System.out.println(elapsed_kwNe + "");
        }
    }
}
