package unnamed;

/**
 * The device ids that the SDK learns while it runs, held in memory by {@link SdkManager}: the device
 * id handed in ({@link SdkManager#cacheValue}, read back by {@link SdkManager#getChannelOrDefault}),
 * the device-login id ({@link SdkManager#setCacheKey}, from DeviceInfoManager) and the OAID
 * ({@link SdkManager#storeAndCache}, from OaidManager). Each read answers one of the three.
 */
public class CacheStore {
    private volatile String value;
    private volatile String key;
    private volatile String channelKey;

    public void put(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    public String getDeviceModel() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCacheKey() {
        return key;
    }

    public String getStoreKey() {
        return key;
    }

    public String getSessionId() {
        return key;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getOaid() {
        return channelKey;
    }

    public String configType() {
        return channelKey;
    }

    public String getRegion() {
        return channelKey;
    }
}
