/*
 * Holds a preload setting: positions to preload, each with two ids, and a queue size.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 预加载配置：要预加载的广告位与加载队列长度
 */
public class PreLoadBean {
    public List<AdConfigBean> positionList;
    public int adLoadQueueSize;

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
    }
}
