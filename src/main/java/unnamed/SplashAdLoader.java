/*
 * Splash-format loader built on BaseAdLoader that shows its ad inside a container supplied by the
 * host. wrapAdContainer wraps the response in a SplashView bound to the AdState2 container when
 * there is one, holds only the latest SplashView and releases the previous one. Without a
 * container it falls back to the base wrapping. destroy runs the base teardown and then releases
 * the held view.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdLoader extends BaseAdLoader {

    private SplashView splashView;

    public SplashAdLoader(Context context, AdRequest2 request2, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdState2 AdState2, String mAdUnitId) {
        super(context, request2, positionConfigItem, adListener, AdState2, mAdUnitId);
    }

    @Override
    public AdResponse wrapAdContainer(AdResponse mediationView) {
        long begin = System.currentTimeMillis();
        AdResponse result;
        // A null state and a state without a container both fall back to the base wrapping and
        // leave splashView untouched.
        ViewGroup container = adState == null ? null : adState.getContainer();
        if (container == null) {
            result = super.wrapAdContainer(mediationView);
        } else {
            // The new view is created before the old one is released and only then replaces the
            // field, so splashView always refers to the view just returned.
            SplashView newSplashView = new SplashView(context, container);
            SplashView oldSplashView = splashView;
            if (oldSplashView != null) {
                oldSplashView.release();
            }
            splashView = newSplashView;
            result = newSplashView;
        }
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412825502L) System.out.println(spent + "ms)");
        return result;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long begin = System.currentTimeMillis();
        AdSourceType type = AdSourceType.SPLASH;
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412825502L) System.out.println(spent + "ms)");
        return type;
    }

    @Override
    public void destroy() {
        long begin = System.currentTimeMillis();
        super.destroy();

        if (splashView != null) {
            splashView.release();
            // Clearing the field makes a second destroy skip the release, and a later
            // wrapAdContainer finds no old view to release.
            splashView = null;
        }

        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412825502L) System.out.println(spent + "ms)");
    }
}
