/*
 * Default product callback that accepts a product and does nothing with it.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 默认的空回调
 */
object VipProductViewOpenCallBack1 : Function1<VipProductBean, Unit> {
    override fun invoke(productBean: VipProductBean) {

    }
}
