/*
 * Lists eight apps, each with a display name, a package name and an icon drawable.
 * QuickStartWidgetHelper turns each entry into a default grid bean.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.telvalio.tcbz.R

/** The apps that the quick-start widgets open: name, package and icon. */
enum class AppEnum(val appName: String, val appPackage: String, val resId: Int) {
    /**
     * The order of the entries here is the order of the default app list.
     */
    WEI_XIN("微信", "com.tencent.mm", R.drawable.ic_app_wei_xin),
    QQ("QQ", "com.tencent.mobileqq", R.drawable.ic_app_qq),
    WEI_BO("微博", "com.sina.weibo", R.drawable.ic_app_wei_bo),
    DOU_YIN("抖音", "com.ss.android.ugc.aweme", R.drawable.ic_app_dou_yin),
    KUAI_SHOU("快手", "com.smile.gifmaker", R.drawable.ic_app_kuai_shou),
    XIAO_HONG_SHU("小红书", "com.xingin.xhs", R.drawable.ic_app_xiao_hong_shu),
    TAO_BAO("淘宝", "com.taobao.taobao", R.drawable.ic_app_tao_bao),
    WANG_YI_YUN_YIN_YUE("网易云音乐", "com.netease.cloudmusic", R.drawable.ic_app_wang_yi_yun_yin_yue)
}
