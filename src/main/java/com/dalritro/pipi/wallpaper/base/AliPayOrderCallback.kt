/*
 * Swaps the controller to the Ali product from the response and pays with it at once through
 * PayManager.doPay. Unlike AliPayCallback, it reports nothing on a null body, a null product or a
 * failed request, so those paths end silently.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.KeyedTextHelper
import unnamed.VipPayController

/** Switches the controller to the returned Ali product and starts the Ali payment. */
class AliPayOrderCallback(
    private val vipPayDialog: VipPayController
) : ApiCallbacks.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        if (data != null) {
            val wxProduct: VipProductBean? = GsonUtils.fromJson(data.optString(KeyedTextHelper.decode("")), VipProductBean::class.java)
            if (wxProduct != null) {
                with(vipPayDialog) {
                    Tag.logi(KeyedTextHelper.decode(""))
                    // Keeps the product that is still current as selectedProduct before it is
                    // replaced three lines below.
                    selectedProduct = product
                    aliPayHelper?.setProduct(wxProduct)
                    payType = PayType.ALI
                    product = wxProduct
                    PayManager.doPay(vipPayDialog)
                }
            }
        }
    }

    override fun onFailure(error: JSONObject?) {}

}
