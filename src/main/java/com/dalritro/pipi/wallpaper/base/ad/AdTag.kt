/*
 * Fixed list of ad slots: each pairs the code that keys the server's slot config with the slot's
 * format. Codes are unique and listed in ascending order, grouped by format, and adDes gives the
 * constant's own name rather than the code.
 */
package com.dalritro.pipi.wallpaper.base.ad

/**
 * 广告位：编码（服务端广告位配置的 key）与类型。
 * 编码的首两位是位置的类型：11 开屏，20 全屏视频，22 插屏，33/55 信息流，44 激励视频。
 */
enum class AdTag(val adCode: String, val adType: AdType) {
    /**
     * Three splash slots, 11001, 11003 and 11006.
     */
    AD_11001("11001", AdType.SPLASH),
    AD_11003("11003", AdType.SPLASH),
    AD_11006("11006", AdType.SPLASH),
    /**
     * The only full-screen video slot.
     */
    AD_20004("20004", AdType.FULL),
    AD_22012("22012", AdType.INSERT),
    AD_22016("22016", AdType.INSERT),
    AD_22018("22018", AdType.INSERT),
    AD_22020("22020", AdType.INSERT),
    AD_33001("33001", AdType.FLOW),
    AD_33002("33002", AdType.FLOW),
    AD_33009("33009", AdType.FLOW),
    AD_33010("33010", AdType.FLOW),
    AD_33016("33016", AdType.FLOW),
    AD_33017("33017", AdType.FLOW),
    AD_33019("33019", AdType.FLOW),
    AD_33020("33020", AdType.FLOW),
    AD_33021("33021", AdType.FLOW),
    AD_33022("33022", AdType.FLOW),
    AD_33023("33023", AdType.FLOW),
    AD_33024("33024", AdType.FLOW),
    AD_33026("33026", AdType.FLOW),
    AD_33027("33027", AdType.FLOW),
    AD_33028("33028", AdType.FLOW),
    AD_33029("33029", AdType.FLOW),
    AD_33030("33030", AdType.FLOW),
    AD_33031("33031", AdType.FLOW),
    AD_33032("33032", AdType.FLOW),
    AD_33033("33033", AdType.FLOW),
    AD_33034("33034", AdType.FLOW),
    /**
     * Sixteen rewarded-video slots; no entry exists for 44026, 44028 or 44036, so those codes have
     * no tag.
     */
    AD_44019("44019", AdType.MOTIVATIONAL),
    AD_44020("44020", AdType.MOTIVATIONAL),
    AD_44021("44021", AdType.MOTIVATIONAL),
    AD_44022("44022", AdType.MOTIVATIONAL),
    AD_44023("44023", AdType.MOTIVATIONAL),
    AD_44024("44024", AdType.MOTIVATIONAL),
    AD_44025("44025", AdType.MOTIVATIONAL),
    AD_44027("44027", AdType.MOTIVATIONAL),
    AD_44029("44029", AdType.MOTIVATIONAL),
    AD_44030("44030", AdType.MOTIVATIONAL),
    AD_44031("44031", AdType.MOTIVATIONAL),
    AD_44032("44032", AdType.MOTIVATIONAL),
    AD_44033("44033", AdType.MOTIVATIONAL),
    AD_44034("44034", AdType.MOTIVATIONAL),
    AD_44035("44035", AdType.MOTIVATIONAL),
    AD_44037("44037", AdType.MOTIVATIONAL),
    AD_55002("55002", AdType.FLOW);

    /**
     * Returns the constant's name, not its code: AD_33001 gives "AD_33001", while adCode gives
     * "33001".
     */
    val adDes: String
        get() = name
}
