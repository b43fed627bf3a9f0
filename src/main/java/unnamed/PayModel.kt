/*
 * Each public method names one server request and forwards its body through ApiRequestSender.call.
 * The JSON requests hand the whole reply to the callback. The product requests parse the list
 * under the payload key into VipProductBean items. Every failure reaches onFail with the reply's
 * msg text.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

/** VIP product and order requests of the app's API client (see [ApiRequestSender]). */
class PayModel {
    /**
     * The full product list, parsed from the payload.
     */
    fun requestProductList(data: JSONObject, callback: IntPairCallback<ArrayList<VipProductBean>, String>) =
        products("products", data, callback)

    /**
     * The same parsing as requestProductList, for the grouped product request.
     */
    fun requestProductListByGroup(data: JSONObject, callback: IntPairCallback<ArrayList<VipProductBean>, String>) =
        products("productsByGroup", data, callback)

    fun requestDetainInfo(data: JSONObject, callback: IntPairCallback<JSONObject, String>) = json("detainInfo", data, callback)

    fun requestAutoRenewalInfo(data: JSONObject, callback: IntPairCallback<JSONObject, String>) =
        json("autoRenewalInfo", data, callback)

    fun postPayStart(data: JSONObject, callback: IntPairCallback<JSONObject, String>) = json("payStart", data, callback)

    fun uploadPaidProduct(data: JSONObject, callback: IntPairCallback<JSONObject, String>) = json("paidProduct", data, callback)

    fun postOrderPaid(data: JSONObject, callback: IntPairCallback<JSONObject, String>) = json("orderPaid", data, callback)

    fun querySignStatus(data: JSONObject, callback: IntPairCallback<JSONObject, String>) = json("signStatus", data, callback)

    fun checkAliOrder(data: JSONObject, callback: IntPairCallback<JSONObject, String>) = json("aliOrder", data, callback)

    /**
     * With org.json, optString gives an empty string when msg is absent, so onFail never gets null
     * here.
     */
    private fun json(name: String, data: JSONObject, callback: IntPairCallback<JSONObject, String>) =
        ApiRequestSender.call(name, data, { callback.onSuccess(it) }, { callback.onFail(it.optString("msg")) })

    private fun products(name: String, data: JSONObject, callback: IntPairCallback<ArrayList<VipProductBean>, String>) =
        ApiRequestSender.call(name, data, {
            // Gson reads the payload text as a list of VipProductBean.
            val list: ArrayList<VipProductBean>? = GsonUtils.fromJson(
                it.optString(ApiRequestSender.PAYLOAD_KEY), GsonUtils.getListType(VipProductBean::class.java)
            )
            // A reply that parses to null counts as a failure even though the request itself
            // succeeded, and its msg is passed on.
            if (list != null) callback.onSuccess(list) else callback.onFail(it.optString("msg"))
        }, { callback.onFail(it.optString("msg")) })
}
