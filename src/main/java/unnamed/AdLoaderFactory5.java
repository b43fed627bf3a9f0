/*
 * Picks an ad loader for a request by its source type: one type, matched ignoring case, is
 * delegated to AdLoaderFactory4, and any other type is logged as an error and gets null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 该类负责：根据配置中的广告源类型，创建具体的广告加载器
 */
public class AdLoaderFactory5 implements AdLoaderFactory2 {

    private static final String logTag = KeyedTextHelper.resolveText("");

    @Override
    public AdLoader createLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                                 AdListener adListener, AdState2 state, String timeoutStr) {
        long l0 = System.currentTimeMillis();
        // A null request gives an empty type, which goes through the same comparison as any other
        // value.
        String type = adRequest == null ? "" : adRequest.getSourceType();
        // -1 stands for a missing position config; the value only appears in the warning text.
        int adType = positionConfig == null ? -1 : positionConfig.getAdType();
        // Both log calls below use this tag, which carries the caller's timeout string.
        String logTagExt = KeyedTextHelper.resolveText("") + timeoutStr + KeyedTextHelper.resolveText("");
        AdLoader loader = null;
        if(type.equalsIgnoreCase(KeyedTextHelper.resolveText(""))){
            loader = AdLoaderFactory4.createLoader(context, adRequest, positionConfig, adListener, state, timeoutStr);
            // A null from the delegate is returned as is; only a warning naming the ad type is
            // logged.
            if(loader == null){
                AppLogger.warn(logTagExt, KeyedTextHelper.resolveText("") + adType + KeyedTextHelper.resolveText(""));
            }
        }else{
            loader = null;
            // Callers must handle null here as well as from the branch above.
            AppLogger.error(logTagExt, KeyedTextHelper.resolveText("") + type + KeyedTextHelper.resolveText(""));
        }
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412831437L) System.out.println(l2 + "");
        return loader;
    }

}
