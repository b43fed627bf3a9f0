/*
 * Holds one ad slot's state: its loader, an atomic loading flag, a callback, a priority, the
 * slot's position config and a listener.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdSlotState {
    // 广告加载器
    public AdLoader loader;
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public Catalog.Score adCallback;
    public int priority;
    // 广告位配置
    public PositionConfigBean.PositionConfigItem positionConfig;
    public RangeLookup.RangeMatch listener;
}
