package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Hands a bottom pool's item to the load that fills the pool (AdLoadManager3.setListener): the item is the load's position config. */
public class PoolItemLoadListener {
    public final PositionConfigBean item;

    public PoolItemLoadListener(PositionConfigBean item) {
        this.item = item;
    }
}
