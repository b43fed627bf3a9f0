/*
 * Per-device holder that pairs the nested user record with VIP text and several pop-up and A/B
 * switch integers.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.KeyedTextHelper

@Keep
class DeviceInfo {
    var userInfo: DevicesUserInfo? = null      //用户信息
    var vipDoc: String? = ""            // VIP文案信息
    var popVipWindows = 0        // 是否弹出新用户弹窗
    var qqWxSkinAB = 1               //1新版UI 0老版UI
    var firstStartAdPositionAB: Int = 0// 开屏广告A/B测试 0为视频 1为静态 2为图片焦点图
    var taskAB = 0                      // 是否开启防骚扰广告A/B测试
    var isPopAdForSlideHomeList: Int = 0// 1-新增广告信息流弹窗 0-关闭广告信息流弹窗
    /**
     * userInfo is appended through its own toString, and string concatenation renders a null
     * userInfo or vipDoc as "null".
     */
    override fun toString(): String {
        return KeyedTextHelper.decode("") + userInfo +
                KeyedTextHelper.decode("") + vipDoc +
                KeyedTextHelper.decode("") + popVipWindows + ")"
    }

}
