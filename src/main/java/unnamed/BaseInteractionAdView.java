package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/** An interstitial native ad template (InteractionBannerView): a native template with a countdown. */
public abstract class BaseInteractionAdView extends BaseNativeAdView {

    public BaseInteractionAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public abstract TextView getCountdownView();
}
