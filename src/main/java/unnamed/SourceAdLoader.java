/*
 * Is an AdLoader that stands for a source that cannot serve ads. Its type is always
 * AdSourceType.ERROR, and loadAd only logs, reports a load error and hands off to the next loader.
 * The constructor stores the source id and the platform from the position item for that error
 * message. A null source is swapped for a NoOpAdStrategy instance, so getSource never returns
 * null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

public class SourceAdLoader extends AdLoader {

    public AdRequest2 source;
    public String adSourceId;
    public String platform;

    public SourceAdLoader(Context context,
                          AdRequest2 source,
                          PositionConfigBean.PositionConfigItem item,
                          AdListener listener,
                          AdState2 adState2,
                          String sid) {
        // The superclass still receives the original, possibly null, source; the substitute is
        // only kept in this class's field.
        super(context, source, item, listener, adState2, sid);
        // The id is read before the substitution, so a null source gives an empty id rather than
        // one from the replacement object.
        adSourceId = source != null ? source.getSourceId() : "";
        // item is dereferenced here, so it must not be null.
        platform = item.getAdPlatform();
        this.source = source == null ? new NoOpAdStrategy() : source;
    }


    @Override
    public void loadAd() {
        long __startMs = System.currentTimeMillis();
        AppLogger.info(null, KeyedTextHelper.resolveText("") + code);
        // The error, carrying code, source id and platform, is reported before loadNext runs, so
        // listeners see this loader fail before the next one starts.
        notifyLoadError(KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + adSourceId + KeyedTextHelper.resolveText("") + platform + KeyedTextHelper.resolveText(""));
        loadNext();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412822016L){
            System.out.println((__endMs - __startMs) + "");
        }
    }

    /**
     * Intentionally empty: there is no ad to react to when an activity shows.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412822016L){
            System.out.println((__endMs - __startMs) + "");
        }
    }

    @Override
    public AdRequest2 getSource() {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412822016L){
            System.out.println((__endMs - __startMs) + "");
        }
        return source;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412822016L){
            System.out.println((__endMs - __startMs) + "");
        }
        return AdSourceType.ERROR;
    }
}
