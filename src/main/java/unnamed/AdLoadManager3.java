package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;

/**
 * 一个广告位的一次加载：取该广告位的位置配置，按瀑布流顺序交给各广告源；
 * 全部无填充时通过 AdEventListener 报告失败，加载成功后可展示到容器里。
 * 这一版只走到位置配置：位置配置的请求和各广告源的加载器还不在构建里，
 * 所以每个广告位都没有可用的广告源，加载以无填充结束。
 */
public class AdLoadManager3 {
    private final Context context;
    private final AdRequest3 request;
    private final AdState2 state;
    private final AdEventListener listener;
    private final PositionConfigHolder positionConfig = new PositionConfigHolder();
    private boolean loaded;

    public AdLoadManager3(Context context, AdRequest3 request, AdState2 state, AdEventListener listener) {
        this.context = context;
        this.request = request;
        this.state = state;
        this.listener = listener;
    }

    public String getPlacementId() {
        return request == null ? null : request.getSlotId();
    }

    public void loadAd() {
        loaded = false;
        PositionConfigBean config = positionConfig.getConfig();
        ArrayList<PositionConfigBean.PositionConfigItem> items = config == null ? null : config.getAdConfig();
        if (items == null || items.isEmpty()) {
            // 没有位置配置：这个广告位无填充
            if (listener != null) listener.onAdFailed(getPlacementId());
        }
    }

    public void showAdWithListener(Activity activity, AdState2 container) {
        if (!loaded && listener != null) listener.onAdError(null);
    }
}
