/*
 * Handles the reply that fetches the Ali version of a product. The parsed product is set on the
 * controller's Ali helper and as its current product, the pay type becomes ALI, and
 * PayManager.detainUser takes over with the same onResult. A null body, a null parse result or a
 * failed request all call onResult(500); a failed request also shows a short toast.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.KeyedTextHelper
import unnamed.VipPayController

/** Switches the controller to the returned Ali product; reports 500 when there is none. */
class AliPayCallback(
    private val payController: VipPayController,
    private val onResult: (Int) -> Unit
) : ApiCallbacks.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        Tag.logi(KeyedTextHelper.decode(""))
        if (data != null) {
            val wxProduct: VipProductBean? = GsonUtils.fromJson(data.optString(KeyedTextHelper.decode("")), VipProductBean::class.java)

            if (wxProduct != null) {
                with(payController) {
                    aliPayHelper?.setProduct(wxProduct)
                    // The helper, product and pay type are all updated before detainUser runs, so
                    // it sees the Ali state.
                    product = wxProduct
                    payType = PayType.ALI
                    PayManager.detainUser(payController, onResult)
                }
                // Returning here leaves the 500 fallback below for the missing-data paths only.
                return
            }
        }
        onResult(500)
    }

    override fun onFailure(error: JSONObject?) {
        ToastUtils.showShort(KeyedTextHelper.decode(""))
        onResult(500)
    }

}
