package unnamed;

/** Told of each ad cache event the SDK reports (SdkManager.registerAdCache / attachAdObserver). */
public interface AdCacheListener {
    void onAdCacheEvent(int code, Object data);
}
