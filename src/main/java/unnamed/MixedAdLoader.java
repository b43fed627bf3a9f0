/*
 * Adds nothing to NativeAdLoader: the constructor passes every argument straight through, so
 * loading and showing follow the native loader's code.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 百度图文视频混排信息流：同 {@link NativeAdLoader}，返回的素材是视频还是图文决定它的展示方式。
 */
public class MixedAdLoader extends NativeAdLoader {

    public MixedAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                         AdListener adListener, AdState2 adState, String slotId) {
        super(context, adRequest, positionConfigItem, adListener, adState, slotId);
    }
}
