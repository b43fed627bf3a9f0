package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * The last layer of a position's waterfall (PositionAd, PositionAdLoader): a chain layer like
 * AdShowChain and AdLoadingHandler (AdLoadUtil makes these four in the same place, and PositionAd
 * shows through AdShowChain.showAdChain as one), that also holds the position config its loaders come from. A bidding controller (AdBidController) hands it the config that the
 * bid request brought, and how long that request took, before the layer loads.
 */
public abstract class AdTerminalNode extends AdLoaderManager3 {

    public PositionConfigBean positionConfig;
    public long configLoadMillis;

    public AdTerminalNode(SessionState sessionState, PositionConfigBean positionConfig) {
        super(sessionState);
        this.positionConfig = positionConfig;
    }

    public void recordLoadTime(long elapsedMillis) {
        this.configLoadMillis = elapsedMillis;
    }

    public void attachConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }
}
