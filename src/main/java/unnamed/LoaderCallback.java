/*
 * Callback that receives a position's settings together with its ad loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器回调
 */
public interface LoaderCallback {

    void onLoaded(AdPositionSettings positionSettings, AdLoader adLoader);

}
