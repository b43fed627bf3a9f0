package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The loader base of the ad source that AdLoaderFactory3 makes loaders for (SplashAdLoader). That source's
 * SDK is not part of the app (it is none of the four networks whose SDKs stand in stubs/), so its load gets
 * no ad at once: the failure is recorded and the chain goes on to its next loader, the way a source that
 * reports no fill hands on. The view a loaded ad comes in is put in its container through
 * {@link #wrapAdContainer}, which a subclass overrides (SplashAdLoader shows it in a SplashView over the
 * slot's container).
 */
public abstract class BaseAdLoader extends AdLoader {

    public BaseAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                        AdListener adListener, AdState2 adState, String adUnitId) {
        super(context, adRequest, positionConfigItem, adListener, adState, adUnitId);
    }

    @Override
    public void loadAd() {
        notifyLoadError("no ad from source " + getSourceName() + " for " + positionId);
        loadNext();
    }

    /** The container a loaded ad's view is shown in: the base shows the view as it comes. */
    public AdResponse wrapAdContainer(AdResponse mediationView) {
        return mediationView;
    }
}
