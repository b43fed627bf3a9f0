/*
 * The companion builds an XPopup loading popup with the QR code loading layout and shows it at
 * once; the class itself adds nothing to its base.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 二维码壁纸加载弹窗
 */
class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {
    companion object LoadingPopupCreator {

        fun createLoadingView(context: Context): LoadingPopupView {
            // Callers receive a popup that is already visible and must dismiss it themselves.
            return XPopup.Builder(context).asLoading("", R.layout.dialog_qr_code_loading)
                .apply { show() }
        }
    }

}
