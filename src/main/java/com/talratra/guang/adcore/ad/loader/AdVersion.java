package com.talratra.guang.adcore.ad.loader;

/**
 * The ad networks the SDK knows, each with the lowest adapter version it works with
 * (AdVersionRegistry compares an adapter's registered version against it).
 */
public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, BAIDU, Sigmob, Vloveplay, MUSTANG, CSJMediation, TopOn, Bingomobi,
    OPPO, VIVO, TANX, ZJ, METEOR;

    /** The adapters built with this SDK carry versions 30930 and up. */
    private static final int MIN_VERSION = 30930;

    public int getTargetCode() {
        return MIN_VERSION;
    }

    public String getTargetName() {
        return String.valueOf(MIN_VERSION);
    }
}
