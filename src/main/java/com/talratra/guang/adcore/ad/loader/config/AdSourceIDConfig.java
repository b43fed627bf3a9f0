/*
 * Holds one ad platform's app id, key and secret, plus an integer bid type.
 */
package com.talratra.guang.adcore.ad.loader.config;

/**
 * 广告平台的应用 id 与密钥
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public int bidType;
}
