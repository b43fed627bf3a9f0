/*
 * Lists the ad formats an ad source can deliver, in declaration order, with ERROR first at ordinal
 * 0.
 */
package com.talratra.guang.adcore.global;

/**
 * 广告源的广告类型
 */
public enum AdSourceType {
    ERROR,
    SPLASH,
    FEED,
    INTERACTION,
    REWARD_VIDEO,
    FULL_VIDEO
}
