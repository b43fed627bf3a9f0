/*
 * Answers the pay-failed dialog. Confirming logs, records a tracking event with the product's
 * showGoodsName (empty when null) and retries through the sign-type payment. Closing reports 1 to
 * onResult, and confirming never calls onResult itself.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PayFailedCallback
import unnamed.VipPayController

class PayFailedDialogCallback(private val payController: VipPayController, private val onResult: (Int) -> Unit) : PayFailedCallback {

    override fun onConfirm() {
        Tag.logi(KeyedTextHelper.decode(""))
        with(EventTracker) {
            track(KeyedTextHelper.decode(""), copy(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), payController.product.showGoodsName ?: ""))
        }
        PayManager.payBySignType(payController)

    }

    override fun close() {
        onResult(1)
    }
}
