package unnamed;

/**
 * A cached ad that a new load of its position bids against (PreLoadManager.loadFromCache): its
 * network, source, ad type, price and request.
 */
public class AdReportInfo {
    private String platformId;
    private String sourceName;
    private int adType;
    private double price;
    private String requestId;

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
