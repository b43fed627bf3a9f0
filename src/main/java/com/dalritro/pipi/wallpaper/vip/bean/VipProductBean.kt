/*
 * Holds one VIP product entry for a list that mixes several item types: the constructor's type is
 * handed back as itemType, so a multi-type adapter can choose a layout per entry. It also carries
 * display text, price strings, an optional coupon, discount variants and payment channels. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
class VipProductBean(var type: Int = 0) : ExecItem{

    /**
     * itemType is read from type on every call, so assigning type later also changes the item's
     * view type.
     */
    override val itemType: Int get() {
        return type
    }

    /**
     * 多选选择项
     */
    var checkStatus: Boolean = false
    var discountAmount: DiscountBean? = null
    var discountList: ArrayList<VipRealBean>? = null
    var freeDay = 0
    var isPay4Second = false
    var payChannel: ArrayList<PayChannel>? = null
    var signType = 0

    /**
     * 是否是超值推荐
     */
    var supperGood = false

    /**
     *  商品属性
     */
    var commodityProperty: String? = ""

    /**
     * 商品介绍
     */
    var showDoc: String? = ""

    /**
     * 显示商品名字
     */
    var showGoodsName: String? = ""

    /**
     * 显示现价
     */
    var showAmount: String? = ""

    /**
     * 显示商品 id
     */
    var showGoodsId: String = ""
    var showDayAmount: String? = ""
    var showDayAmountStr: String? = ""

    /**
     *  原价说明文档
     */
    var originAmountDoc: String? = ""

    /**
     * 后台显示 的原价
     */
    var originAmount: String? = ""

    /**
     * 商品扩展文档
     */
    var goodsExtDoc: String? = ""

    /**
     * 赠送天数类型
     */
    var freeDayType: Int = 1

    /**
     * 特权备注详情
     */
    var commodityAttention: String? = ""

}
