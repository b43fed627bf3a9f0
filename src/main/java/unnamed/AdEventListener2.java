/*
 * Ad listener that adds callbacks for the load result, an error and the ready ad data.
 */
package unnamed;

/**
 * 广告状态监听
 */
public interface AdEventListener2 extends AdListener {
    void onAdLoaded2(ApiResult result);

    void onAdError(ApiResult result);

	void onAdReady(AdData2 resData);
}
