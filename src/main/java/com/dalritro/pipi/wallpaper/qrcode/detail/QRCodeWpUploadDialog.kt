/*
 * Bottom popup that asks whether to upload a QR code wallpaper. Opening it and tapping either
 * button each send a tracking event carrying the wallpaper's id. Upload dismisses the popup and
 * then runs the caller's callback, while cancel only dismisses.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean

import com.lxj.xpopup.XPopup
import unnamed.EventTracker

class QRCodeWpUploadDialog(context: Context, private val qrCodeBean: QRCodeWpBean, private val onClickUpload: () -> Unit) :
    BaseBottomPopupView(context) {
    companion object {
        /**
         * Builds the popup with XPopup and shows it at once, so callers never need to hold a
         * reference to the dialog.
         */
        fun show(context: Context, qrCodeBean: QRCodeWpBean, onClickUpload: () -> Unit) {
            XPopup.Builder(context).asCustom(QRCodeWpUploadDialog(context, qrCodeBean, onClickUpload)).show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_wp_upload
    }

    override fun onCreate() {
        reportEvent("", "")
        val binding = DialogQrCodeWpUploadBinding.bind(popupImplView)
        binding.uploadButton.setOnClickListener {
            reportEvent("", "")
            // The callback runs only after the dismissal has finished, so whatever it opens
            // appears once this popup is gone.
            dismissWith {
                onClickUpload.invoke()
            }
        }
        binding.cancelButton.setOnClickListener {
            reportEvent("", "")
            dismiss()
        }
    }

    private fun reportEvent(fromPage: String, eventPage: String) {
        EventTracker.track("", EventTracker.createPayload("", "", fromPage, eventPage, wpId = qrCodeBean.id.toString()))
    }
}
