/*
 * Handles the reply to an order check: the field under the decoded key is parsed into a
 * CheckOrderBean, and a confirmed status shows a success dialog chosen by whether the product is a
 * second payment. It then refreshes app state and clears PayManager's current order and ready
 * flag. An unconfirmed status or a failed request reports 0 through commonCallBack's onFailure. A
 * null body or a null parse result ends with no callback at all.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.AppStateManager
import unnamed.KeyedTextHelper
import unnamed.PayCallback
import unnamed.VipPayController

/** Checks an Ali order; on success shows the matching success dialog and clears the current order. */
class AliOrderCheckCallback(
    private val product: VipProductBean,
    private val ref: Ref.ObjectRef<VipPayController>,
    private val commonCallBack: PayCallback<Int, Int>?
) : ApiCallbacks.JsonCallback {


    override fun onSuccess(data: JSONObject?) {
        if (data != null) {
            val checkOrderBean = GsonUtils.fromJson(data.optString(KeyedTextHelper.decode("SVBGVA==")), CheckOrderBean::class.java)
            if (checkOrderBean != null) {
                if (checkOrderBean.checkStatus) {
                    // PayConfirmCallback sets isPay4Second before signPay, so a product paid that
                    // way gets the renewal dialog here.
                    if (product.isPay4Second) {
                        PayManager.showRenewalSuccessDialog(
                            ref.element,
                            CheckOrderImmediateCallback(commonCallBack)
                        )
                    } else {
                            PayManager.showPaySuccessDialog(ref.element, CheckOrderDeferredCallback(commonCallBack)
                            )
                    }
                    // These steps run as soon as the dialog is requested, not when it closes, so
                    // the order is dropped while the dialog is still showing.
                    AppStateManager.refreshBodyType()
                    PayManager.currentOrder = null
                    PayManager.setOrderReady(false)

                } else {
                    commonCallBack?.onFailure(0)
                }
            }
        }
    }

    override fun onFailure(error: JSONObject?) {
        commonCallBack?.onFailure(0)
    }

}
