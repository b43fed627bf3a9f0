/*
 * Copies a position's config answer field by field into a new PositionConfigBean. convert fills
 * the position-level fields first. It then passes each of the two item lists, ad configs and bid
 * configs, through convertItems, which builds a fresh list of PositionConfigItem. Calls share no
 * state, and nothing is checked or defaulted beyond what the protobuf getters return.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import java.util.ArrayList;
import java.util.List;

/** A position's config as the server answers it (AdConfigService's protobuf) into the bean the ad core reads. */
public final class PositionConfigConverter {
    /**
     * Private constructor, since the class holds only static conversion methods.
     */
    private PositionConfigConverter() {
    }

    /**
     * resp must not be null, because every getter is called on it directly. For unset scalar
     * fields the protobuf getters return the field's default (zero, false or an empty string), so
     * the bean receives those values rather than nulls.
     */
    public static PositionConfigBean convert(AdConfigProto.AdConfigResp resp) {
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdPoolId(resp.getAdPoolId());
        bean.setAdPoolName(resp.getAdPoolName());
        bean.setAdPosId(resp.getAdPosId());
        bean.setAdPosName(resp.getAdPosName());
        bean.setAdPositionType(resp.getAdPositionType());
        bean.setAdPositionTypeName(resp.getAdPositionTypeName());
        bean.setCpAdPosId(resp.getCpAdPosId());
        bean.setVAdPosId(resp.getVAdPosId());
        bean.setVadPosName(resp.getVadPosName());
        bean.setStgId(resp.getStgId());
        bean.setStgName(resp.getStgName());
        bean.setCrowdId(resp.getCrowdId());
        bean.setModuleId(resp.getModuleId());
        bean.setModuleName(resp.getModuleName());
        bean.setLimitStg(resp.getLimitStg());
        bean.setShowLimit(resp.getShowLimit());
        bean.setEcpmLimit(resp.getEcpmLimit());
        bean.setMuted(resp.getMuted());
        bean.setIp(resp.getIp());
        bean.setFillAdTargetNum(resp.getFillAdTargetNum());
        bean.setAutoStrategyId(resp.getAutoStrategyId());
        bean.setAutoStrategyType(resp.getAutoStrategyType());
        bean.setBidStrategyType(resp.getBidStrategyType());
        bean.setAlgStrategy(resp.getAlgStrategy());
        bean.setAutoStrategy(resp.getAutoStrategy());
        bean.setBidStrategy(resp.getBidStrategy());
        bean.setEnableCache(resp.getEnableCache());
        bean.setCacheEmptyAutoPush(resp.getCacheEmptyAutoPush());
        bean.setCacheNotEmptyAutoBidding(resp.getCacheNotEmptyAutoBidding());
        bean.setUsePreStg(resp.getUsePreStg());
        // The ad list and the bid list go through the same item conversion, so their items carry
        // the same fields. An empty repeated field gives an empty list, not null.
        bean.setAdConfig(convertItems(resp.getAdConfigList()));
        bean.setBidConfigs(convertItems(resp.getBidConfigsList()));
        return bean;
    }

    /**
     * Returns a new ArrayList in the same order as items, holding one PositionConfigItem per input
     * item; an empty input gives an empty list.
     */
    private static ArrayList<PositionConfigBean.PositionConfigItem> convertItems(List<AdConfigProto.AdConfigItem> items) {
        ArrayList<PositionConfigBean.PositionConfigItem> out = new ArrayList<>();
        // The loop variable is named resp, but it holds one item, not the whole answer.
        for (AdConfigProto.AdConfigItem resp : items) {
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdId(resp.getAdId());
            item.setAdName(resp.getAdName());
            item.setAdPlatform(resp.getAdPlatform());
            item.setAdType(resp.getAdType());
            item.setAdTypeName(resp.getAdTypeName());
            item.setEcpmPrice(resp.getEcpmPrice());
            // thirdEcpm is checked with hasThirdEcpm before it is read. When unset, it reaches the
            // item as null rather than as the getter's zero default, unlike every other field
            // copied here.
            item.setThirdEcpm(resp.hasThirdEcpm() ? resp.getThirdEcpm() : null);
            item.setPriorityS(resp.getPriorityS());
            item.setMaxShowCount(resp.getMaxShowCount());
            item.setUseIcon(resp.getUseIcon());
            item.setAdProductID(resp.getAdProductID());
            item.setAdPositionID(resp.getAdPositionID());
            item.setVAdPosId(resp.getVAdPosId());
            item.setVadPosName(resp.getVadPosName());
            item.setStgId(resp.getStgId());
            item.setStgName(resp.getStgName());
            item.setCrowdId(resp.getCrowdId());
            item.setModuleId(resp.getModuleId());
            item.setModuleName(resp.getModuleName());
            item.setCpAdPosId(resp.getCpAdPosId());
            item.setAdPosName(resp.getAdPosName());
            item.setAdPositionType(resp.getAdPositionType());
            item.setAdPositionTypeName(resp.getAdPositionTypeName());
            item.setEcpmLimit(resp.getEcpmLimit());
            item.setMuted(resp.getMuted());
            item.setIp(resp.getIp());
            item.setAutoStrategyId(resp.getAutoStrategyId());
            item.setAutoStrategyType(resp.getAutoStrategyType());
            item.setBidStrategyType(resp.getBidStrategyType());
            out.add(item);
        }
        return out;
    }
}
