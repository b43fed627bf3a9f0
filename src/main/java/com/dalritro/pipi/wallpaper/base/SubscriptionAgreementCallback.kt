package com.dalritro.pipi.wallpaper.base

import unnamed.IntCallback
import unnamed.VipPayController

/** Starts the sign-type payment when the subscription rules are accepted (1). */
class SubscriptionAgreementCallback(
    private val payController: VipPayController
) : IntCallback<Int> {
    override fun call(value: Int) {
        when (value) {
            1 -> {
                PayManager.payBySignType(payController)
            }
        }
    }
}
