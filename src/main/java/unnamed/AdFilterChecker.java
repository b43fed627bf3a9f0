package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * Checks a position's config item before its loader is made (AdLoadUtil.requestAd, loadBidAds, AdListLoader):
 * true when the item is blocked, which the check reports; the item is then skipped.
 */
public interface AdFilterChecker {
    boolean reportBlocked(PositionConfigBean.PositionConfigItem item);
}
