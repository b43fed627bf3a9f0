/*
 * Mutable holder for a device's user record: identifiers, level, usage count, VIP state and
 * several A/B or pop-up flags, with firstDay defaulting to true and most numbers to 0.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.KeyedTextHelper

/**
 * 设备对象的用户信息
 */
@Keep
class DevicesUserInfo {
    var wallpaperVipDto: WallpaperVipDto? = null   //  VIP项
    var prdId = 0                            //  产品ID
    var userLevel = 0                            //  用户等级
    var useNum: Int = 0                                 //  用户可用数量
    var id: Int = 0                                     //  用户ID
    /**
     * deviceId and vipDoc are non-null Strings that default to empty, unlike the nullable
     * curVipName, so callers need no null check on them.
     */
    var deviceId: String = ""                           //  设备ID
    var curVipName: String? = ""                         //	当前VIP
    var vipFeatures = 0                          //  开通VIP 功能
    var vip = 0                                  //  是否有可用的VIP
    var vipDoc: String = ""                             //  VIP文案信息
    var firstDay = true                                  //  是否是第一天登陆
    var sex = 0  //性别
    var popVipWindows = 0
    var qqWxSkinAB = 1            //1新版UI 0老版UI
    var firstStartAdPositionAB: Int = 0// 启动广告 A/B测试
    var isPopAdForSlideHomeList: Int = 0
    /**
     * The summary covers prdId, userLevel, useNum, id, deviceId and vip; the nested
     * wallpaperVipDto and the flags are left out.
     */
    override fun toString(): String {
        return KeyedTextHelper.decode("") + prdId +
                KeyedTextHelper.decode("") + userLevel +
                KeyedTextHelper.decode("") + useNum +
                KeyedTextHelper.decode("") + id +
                KeyedTextHelper.decode("") + deviceId +
                KeyedTextHelper.decode("") + vip + ")"
    }

}
