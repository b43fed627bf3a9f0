/*
 * Holds tunable counts, intervals and percentage chances for ads, pop-ups and prompts. Each field
 * starts at a built-in default that stays in effect until it is reassigned. The fields are mutable
 * with no validation, so ranges such as 0 to 100 for the probabilities are not enforced here.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.KeyedTextHelper

@Keep
class InnerAdConfigBean {
    var slideInterval: Int = 7// 展示分类专题，连续滑动7次插屏广告
    var showInterval: Int = 3// 连续浏览3个作品显示原生Banner广告
    var bannerAdFixedPos: Int = 3// banner广告位置第三个展示banner广告
    var bannerAdN21Pos: Int = 4// 展示第四个banner数据
    var wallpaperDetailSlideInterval: Int = 3// 作品详情页左右划动3次插屏广告
    var goBackProbability: Int = 30// 回退优质作品弹窗（30%概率）
    var mainActivtyAdInterval: Int = 30// 应用内插屏展示时间间隔（分钟）
    var userActiveDuration: Int = 30// 应用内插屏用户活跃时间计算
    var showNewUserGift: Int = 0// 是否展示新用户礼包 数值为0时不展示新用户专享礼包弹窗
    var queryIndexShowProbability: Int = 50// 关键词搜索出示相关作品、专题的概率（0~100）
    var closedInsetScreensProbability: Int = 30// 关闭插屏广告概率
    var newUserGiftShowAdTime: Int = 0// 新用户专享进入弹窗间隔设置
    var newUserGiftCloseViewTime: Int = 0// 新用户专享x按钮隐藏设置
    var homeInsertSubjectRule: Int = 8// 首页专题频率
    var guideNum: Int = 20// 引导弹框使用次数
    var newUserVipPopCount: Int = 3// 新用户登录3次后弹出VIP
    var oldUserVipPopCount = 1      // 老用户登录1次后弹出VIP
    var adUnlockVipContent: Int = 3
    var assortedVideoId: Int = 0
    var assortedThemeId: Int = 0
    var customerSwitch: Int = 0// 是否展示客服图标 0:不展示
    var alipayRemainTime: Int = 3// 支付宝到期弹窗提醒时间
    var showGenderDialog: Int = 0// 是否弹引导性别框
    var specialMainActivtyAdInterval: Int = 30// 应用内插屏展示时间间隔（分钟）
    var specialUserActiveDuration: Int = 30// 应用内插屏用户活跃时间计算

    /**
     * Builds a summary by joining decoded labels with seven of the fields and a closing
     * parenthesis; the banner positions, VIP counts and other fields are left out.
     */
    override fun toString(): String {
        return KeyedTextHelper.decode("") + slideInterval +
                KeyedTextHelper.decode("") + showInterval +
                KeyedTextHelper.decode("") + wallpaperDetailSlideInterval +
                KeyedTextHelper.decode("") + goBackProbability +
                KeyedTextHelper.decode("") + queryIndexShowProbability +
                KeyedTextHelper.decode("") + closedInsetScreensProbability +
                KeyedTextHelper.decode("") + homeInsertSubjectRule + ")"

    }
}
