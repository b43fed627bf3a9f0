/*
 * Behaves like ProductListCallback. It turns the decoded-key field into an ArrayList of
 * VipProductBean through Gson's list type, or it reports one failure signal.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.KeyedTextHelper

/** Parses the product list from the response; reports a failure when there is none. */
class ProductListRetryCallback(
    private val successCallback: (ArrayList<VipProductBean>) -> Unit,
    private val failureCallback: () -> Unit
) : ApiCallbacks.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        val list = data?.let {
            val parsed: ArrayList<VipProductBean> = GsonUtils.fromJson(
                it.optString(KeyedTextHelper.decode("")),
                GsonUtils.getListType(VipProductBean::class.java)
            )
            parsed
        }
        // An empty parsed list is non-null and goes to successCallback; only a null body or a null
        // parse result falls through.
        if (list != null) {
            successCallback(list)
            return
        }
        failureCallback()
    }

    /**
     * A failed request reaches the same failureCallback as a missing list.
     */
    override fun onFailure(error: JSONObject?) {
        failureCallback()
    }
}
