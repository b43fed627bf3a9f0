package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/**
 * 用户优惠券
 *
 */
@Keep
class DiscountBean {
    /**
     * 优惠券名称
     */
    var name: String? = ""

    /**
     * 优惠券优惠金额
     */
    var amount: String = ""
}
