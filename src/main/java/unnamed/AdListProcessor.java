/*
 * Declares how an ad list processor supplies slot states, filters them, sorts them with a
 * caller-supplied comparator, caps their number, accepts position config and log labels, and hands
 * loaded slots to a result callback.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

public interface AdListProcessor {
    List<AdSlotState> getAds();

    List<AdSlotState> filter(List<AdSlotState> ads);

    List<AdSlotState> sortAds(List<AdSlotState> ads, Comparator<AdSlotState> comparator);

    List<AdSlotState> limitAds(List<AdSlotState> ads);

    void setLogTagAndPrefix(String action, String content);

    void applyConfig(PositionConfigBean positionConfigBean);

    void loadAds(ResultCallback<List<AdSlotState>> callback);
}
