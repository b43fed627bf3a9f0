/*
 * Carries one config request: the builder collects the ids, bid settings, prices and listener, and
 * the private constructor copies them once into final fields. The five public fields are not
 * covered by the builder; they are written straight onto the built request and start at null, 0 or
 * false until then.
 */
package unnamed;

import java.util.Map;

/**
 * A position's config request (AdPositionConfigLoader, AdConfigService): the app, the slot and the
 * position asked for, the bidding's prices so far and who hears the answer.
 */
public class AdLoadRequest {
    private final String appId;
    private final String slotId;
    private final String productId;
    private final String positionId;
    private final int bidSource;
    private final int bidCount;
    private final int requestType;
    /**
     * Holds the map given to setPrices, not a copy, so changes the caller makes to that map after
     * build show through getCachedBids.
     */
    private final Map<String, Double> cachedBids;
    private final AdLoadListener2 listener;
    /** The ad session the request belongs to. */
    public String sessionId;
    /** The strategy type asked for (0: the server's choice), the cached ad's price and the position's type. */
    public int stgType;
    /**
     * Boxed, so it stays null when no cached price has been written, unlike the int fields, which
     * start at 0.
     */
    public Double cachePrice;
    public int adPositionType;
    /** Answered from the local cache only. */
    public boolean localOnly;

    /**
     * Later setter calls on the same builder do not reach this request, since each value is read
     * here once; the prices map is the one exception, as it is shared by reference.
     */
    private AdLoadRequest(Builder builder) {
        appId = builder.appId;
        slotId = builder.slotId;
        // The builder's adKey becomes the product id, and its positionKey becomes the position id.
        productId = builder.adKey;
        positionId = builder.positionKey;
        bidSource = builder.bidSource;
        bidCount = builder.bidCount;
        requestType = builder.requestType;
        cachedBids = builder.prices;
        listener = builder.listener;
    }

    /**
     * Every builder value starts at its default: null strings, map and listener, and 0 for the
     * ints.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSlotId() {
        return slotId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** How the bidding runs (1: real-time bidding with the prices so far). */
    public int getRealTimeBidType() {
        // Returns the value given to setRequestType.
        return requestType;
    }

    public Map<String, Double> getCachedBids() {
        return cachedBids;
    }

    public AdLoadListener2 getListener() {
        return listener;
    }

    public int getStgType() {
        return stgType;
    }

    public Double getCachePrice() {
        return cachePrice;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public static final class Builder {
        private String appId;
        private String slotId;
        private String adKey;
        private String positionKey;
        private int bidSource;
        private int bidCount;
        private int requestType;
        private Map<String, Double> prices;
        private AdLoadListener2 listener;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdKey(String adKey) {
            this.adKey = adKey;
            return this;
        }

        public Builder setPositionKey(String positionKey) {
            this.positionKey = positionKey;
            return this;
        }

        public Builder setBidSource(int bidSource) {
            this.bidSource = bidSource;
            return this;
        }

        public Builder setBidCount(int bidCount) {
            this.bidCount = bidCount;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setPrices(Map<String, Double> prices) {
            this.prices = prices;
            return this;
        }

        public Builder setListener(AdLoadListener2 listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Checks no value, so missing ids pass through as null; each call makes a new request from
         * the builder's current values.
         */
        public AdLoadRequest build() {
            return new AdLoadRequest(this);
        }
    }
}
