/*
 * Shows a centered popup once a QR code has been set, and reports a tracking event when its views
 * are bound and again when either button is pressed. Both buttons report their event and then
 * close the popup. Every event carries the QR code id passed in at construction.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 设置成功弹窗
 */
class QRCodeSetSuccessfulDialog(
    context: Context,
    private val qrCodeBeanId: String = ""
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_set_successful
    }

    override fun bindViews() {
        super.bindViews()
        // This event is reported when the views are bound, before any button has been pressed.
        track(
            KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""), KeyedTextHelper.decode("")
        )

        val binding = DialogQrCodeSetSuccessfulBinding.bind(popupImplView)

        // Confirm and close differ only in the event they report, and both end by dismissing the
        // popup.
        binding.btnConfirm.setOnClickListener {
            track(
                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""), KeyedTextHelper.decode("")
            )
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            track(
                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""), KeyedTextHelper.decode("")
            )
            dismiss()
        }
    }

    // Reports an event whose parameters carry the id of the current QR code
    private fun track(eventName: String, page: String, action: String, type: String, result: String) {
        // Page, action, type and result go into the event parameters, while eventName is passed
        // separately as the event's name.
        EventTracker.trackEvent(eventName,
            EventTracker.createEventParams(page, action, type = type, id = qrCodeBeanId, result = result))
    }


}
