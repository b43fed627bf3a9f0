package com.dalritro.pipi.wallpaper.base

import unnamed.Callback3
import unnamed.VipPayController

/** Starts the sign-type payment when the subscription rules are accepted (1). */
class SubscriptionAgreementCallback(
    private val payController: VipPayController
) : Callback3<Int> {
    override fun call(parameter: Int) {
        when (parameter) {
            1 -> {
                PayManager.payBySignType(payController)
            }
        }
    }
}
