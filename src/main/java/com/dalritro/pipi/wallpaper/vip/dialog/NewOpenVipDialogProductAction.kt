/*
 * Binds one OpenVipDialog to one VipProductBean, so invoking this function starts payment for that
 * product.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NewOpenVipDialogProductAction(
    private val dialog: OpenVipDialog,
    private val bean: VipProductBean
) : () -> Unit {
    override fun invoke() {
        dialog.startPay(bean)
    }
}
