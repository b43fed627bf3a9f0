/*
 * Adds logging around the inherited source loader's behaviour and changes nothing else. Loading is
 * left entirely to the superclass, after which a warning naming the ad source id is written.
 * Failures are written as one error line formatted from the class name, request tag, position key
 * and a source label.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

/**
 * 组合广告请求
 */
public class ConfigurableAdRequest extends SourceAdLoader {


    public ConfigurableAdRequest(Context context, AdRequest2 adSession, PositionConfigBean.PositionConfigItem adSourceItem,
                                 AdListener adListener, AdState2 adState, String requestId) {
        super(context, adSession, adSourceItem, adListener, adState, requestId);
    }

    @Override
    public void loadAd() {
        long s1= System.currentTimeMillis();
        // The parent performs the actual load, and the warning is written only after that call
        // returns.
        super.loadAd();
        AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adSourceId);
        String message = KeyedTextHelper.resolveText("") + adSourceId + KeyedTextHelper.resolveText("") + fallbackText + KeyedTextHelper.resolveText("");
        long s2= System.currentTimeMillis()-s1;
        if (s2>1750412822016L){
            System.out.println(s2 +"");
        }
    }

    @Override
    public void logFailure(String reason) {
        long s1= System.currentTimeMillis();
        String adSourceLabel = adSourceId;
        // An empty id, or an id equal to the resolved text, is replaced by fallbackText, so the
        // label still has a value when no usable id is set.
        if (TextUtils.isEmpty(adSourceLabel) || KeyedTextHelper.resolveText("").equals(adSourceLabel)) {
            adSourceLabel = fallbackText;
        }
        // Locale.CHINA keeps the formatting of the four arguments independent of the device
        // locale, and the pattern itself comes from the resolved text.
        String message = String.format(Locale.CHINA, KeyedTextHelper.resolveText(""),
                ConfigurableAdRequest.class.getSimpleName(), requestTag, positionKey, adSourceLabel);
        AppLogger.error(logTag, message);
        long s2= System.currentTimeMillis()-s1;
        if (s2>1750412822016L){
            System.out.println(s2 +"");
        }
    }
}
