/*
 * Groups four public lists, all null until assigned. Two hold high-eCPM success and error items
 * built on PositionConfigBean.HighEcpmPositionConfigItem, and two hold BottomAdPoolConfig's item
 * types.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 高价值广告池与兜底广告池的配置
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    public static class HighEcpmPositionConfigItem extends PositionConfigBean.HighEcpmPositionConfigItem {
    }

    /**
     * This type adds nothing to its parent; only the error variant carries errorMsg.
     */
    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
        public String errorMsg;
    }
}
