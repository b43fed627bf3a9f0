/*
 * Opens the subscription rule popup only for parameter 1 and ignores all other values. The dialog
 * gets a SubscriptionAgreementCallback, which starts payBySignType when it is called with 1.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import com.lxj.xpopup.XPopup
import unnamed.Callback3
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
                    // With back press and outside touch turned off, the popup cannot be dismissed
                    // those ways.
                    XPopup.Builder(payController.activity)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(it)
                        .show()
                }
            }
        }
    }


}
