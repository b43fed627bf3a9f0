package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 百度 Draw 竖版视频广告：同 {@link BannerAdLoader} 的模板广告，铺满广告位的容器。
 */
public class DrawAdLoader extends BannerAdLoader {

    public DrawAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                        AdListener adListener, AdState2 adState, String slotId) {
        super(context, adRequest, positionConfigItem, adListener, adState, slotId);
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
