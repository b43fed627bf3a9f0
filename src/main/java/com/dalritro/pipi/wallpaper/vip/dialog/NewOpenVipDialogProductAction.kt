package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NewOpenVipDialogProductAction(
    private val dialog: NewOpenVipDialog,
    private val bean: VipProductBean
) : () -> Unit {
    override fun invoke() {
        dialog.startPay(bean)
    }
}
