package unnamed;

/** How a banner template shows a native ad's media (BaseBannerAd hands it the ad; BannerImageLoader is one). */
public abstract class BaseImageLoader {
    public abstract void bind(BaseAdView<?> ad);
}
