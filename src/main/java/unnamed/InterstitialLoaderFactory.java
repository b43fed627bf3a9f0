/*
 * Creates an AdLoader only when the request's source name matches a resolved text, ignoring case;
 * otherwise it logs an error and returns null. A null adRequest2 leaves the source name empty, so
 * it falls into the mismatch branch, and a null positionConfigItem leaves adType at -1, which is
 * used only in the warning when AdLoaderCreator returns null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器创建工厂：校验广告源后创建加载器
 */
public class InterstitialLoaderFactory implements AdLoaderFactory2 {
    private static final String defaultTag = KeyedTextHelper.resolveText("");

    @Override
    public AdLoader createLoader(Context context, AdRequest2 adRequest2,
                                 PositionConfigBean.PositionConfigItem positionConfigItem,
                                 AdListener adListener,
                                 AdState2 adState,
                                 String tag) {
        long startTime = System.currentTimeMillis();
        String adReqName = "";
        if (adRequest2 != null) {
            adReqName = adRequest2.getSourceName();
        }

        int adType = -1;
        if (positionConfigItem != null) {
            adType = positionConfigItem.getAdType();
        }

        // The tag passed in is wrapped between two resolved texts and used for both log calls
        // below.
        String logTag = KeyedTextHelper.resolveText("") + tag + KeyedTextHelper.resolveText("");
        // 广告源不匹配时不创建加载器
        if (!adReqName.equalsIgnoreCase(KeyedTextHelper.resolveText(""))) {
            AppLogger.error(logTag, KeyedTextHelper.resolveText("") + adReqName + KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825487L) {
                System.out.println(elapsed + "");
            }
            // Callers must handle a null loader on a source mismatch.
            return null;
        }
        AdLoader adLoader = AdLoaderCreator.create(context, adRequest2, positionConfigItem, adListener, adState, tag);
        // A null from AdLoaderCreator is only logged and still returned to the caller.
        if (adLoader == null) {
            AppLogger.warn(logTag, KeyedTextHelper.resolveText("") + adType + KeyedTextHelper.resolveText(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825487L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }
}
