/*
 * Wraps a list of AbnormalParam entries. Each entry is a plain set of matching conditions with
 * getters and setters and no logic of its own.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 风险平台参数：服务端下发的异常平台列表（AdLoadManager2 用 fastjson 解析）
 */
public class AbnormalParamResp {
    /**
     * The list is null until set, and the getter returns the stored list itself.
     */
    private List<AbnormalParam> riskPlatforms;

    public List<AbnormalParam> getRiskPlatforms() {
        return riskPlatforms;
    }

    public void setRiskPlatforms(List<AbnormalParam> riskPlatforms) {
        this.riskPlatforms = riskPlatforms;
    }

    /**
     * 单个风险平台的条件：平台名、命中的广告 id、广告位类型（-99 匹配全部）、单价、是否包含竞价广告
     */
    public static class AbnormalParam {
        private String platform;
        private List<String> adIds;
        /**
         * The elements are boxed Integer, so the list may hold null entries; unboxing one of them
         * into an int throws NullPointerException.
         */
        private List<Integer> adPosTypes;
        /**
         * ecpm reads 0.0 and includeBid reads false until their setters run.
         */
        private double ecpm;
        private boolean includeBid;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public List<String> getAdIds() {
            return adIds;
        }

        public void setAdIds(List<String> adIds) {
            this.adIds = adIds;
        }

        public List<Integer> getAdPosTypes() {
            return adPosTypes;
        }

        public void setAdPosTypes(List<Integer> adPosTypes) {
            this.adPosTypes = adPosTypes;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        public boolean isIncludeBid() {
            return includeBid;
        }

        public void setIncludeBid(boolean includeBid) {
            this.includeBid = includeBid;
        }
    }
}
