package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Whether a pooled loader's ad is already on show, so that a pool does not hand it out twice. */
public final class AdExistChecker {
    private AdExistChecker() {
    }

    public static boolean exists(AdLoader adLoader) {
        return adLoader != null && adLoader.isShown();
    }
}
