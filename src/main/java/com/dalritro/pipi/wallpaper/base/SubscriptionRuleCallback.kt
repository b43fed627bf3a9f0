package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.Callback3
import unnamed.DialogBuilder
import unnamed.VipPayController

/** Shows the [SubscriptionRuleDialog] when called with 1. */
class SubscriptionRuleCallback(
    private val payController: VipPayController
) : Callback3<Int> {
    override fun call(parameter: Int) {
        when (parameter) {
            1 -> {
                val subscriptionRuleDialog = SubscriptionRuleDialog(payController, SubscriptionAgreementCallback(payController))
                subscriptionRuleDialog.let {
                    DialogBuilder.DialogBuilder(payController.activity)
                        .setCancelable(false)
                        .setView(it)
                        .show()
                }
            }
        }
    }


}
