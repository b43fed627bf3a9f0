/*
 * A public-field record of one bid. The no-argument constructor leaves every field at its default,
 * and the full constructor fills every field except isShowed.
 */
package com.talratra.guang.pack.bean;

/**
 * 一个广告位（pid）缓存下来的最高竞价记录
 */
public class BidRecordBean {
    public String sessionId;
    public String sourceSessionId;
    public String adsSourceId;
    public String sourceType;
    public int pid;
    /**
     * ecpm is a double, so bids compare as floating-point values.
     */
    public double ecpm;
    public String adId;
    public boolean fromPreBid;
    public long requestTime;
    /**
     * isShowed is set only outside the constructor and starts false.
     */
    public boolean isShowed;

    public BidRecordBean() {
    }

    public BidRecordBean(String sessionId, String sourceSessionId, String adsSourceId, String sourceType, int pid,
                         double ecpm, String adId, boolean fromPreBid, long requestTime) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.adsSourceId = adsSourceId;
        this.sourceType = sourceType;
        this.pid = pid;
        this.ecpm = ecpm;
        this.adId = adId;
        this.fromPreBid = fromPreBid;
        this.requestTime = requestTime;
    }
}
