/*
 * Holds one real purchasable variant with its discount and payable amounts, all kept as strings;
 * VipProductBean keeps a list of these in discountList.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/**
 * vip 商品
 *
 */
@Keep
class VipRealBean {

    /**
     * 优惠金额
     */
    var discountAmount: String = ""

    /**
     * 实际支付金额
     */
    var actualAmount: String = ""

    /**
     * 	实际商品id
     */
    var actualGoodsId: String = ""

    /**
     * 优惠文档
     */
    var discountDoc: String = ""

    var discountId: Int = 0
}
