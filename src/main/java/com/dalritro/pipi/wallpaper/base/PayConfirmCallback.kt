/*
 * On confirmation, records a tracking event that carries the product's showGoodsName, or an empty
 * name when it is null. It then marks the product as a second payment and starts signPay.
 * AliOrderCheckCallback reads isPay4Second to pick the renewal dialog.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.ConfirmCallback
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.VipPayController

class PayConfirmCallback(private val payController: VipPayController) : ConfirmCallback {

    override fun onConfirm() {
        with(EventTracker) {
            track(KeyedTextHelper.decode(""), copy(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), payController.product.showGoodsName ?: ""))
        }
        Tag.logi(KeyedTextHelper.decode(""))
        payController.product.isPay4Second = true
        PayManager.signPay(payController)
    }
}
