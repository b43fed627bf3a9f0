/*
 * Parses an OrderSignState from the field under the same decoded key that AliOrderCheckCallback
 * reads, then routes to onSigned or onUnsigned.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.KeyedTextHelper

/** Reads the order's sign state; a sign status of 2 counts as signed. */
class SignStateCallback(
    private val onSigned: () -> Unit,
    private val onUnsigned: () -> Unit
) : ApiCallbacks.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        if (data != null) {
            val isSigned = GsonUtils.fromJson<OrderSignState>(
                data.optString(KeyedTextHelper.decode("SVBGVA==")),
                OrderSignState::class.java
            )
            // A null body or a null parse result calls neither callback, so the caller gets no
            // answer in that case.
            if (isSigned != null) {
                // Any status other than 2, such as 0 or 1, goes to onUnsigned.
                if (isSigned.signStatus == 2) {
                    onSigned()
                } else {
                    onUnsigned()
                }
            }
        }
    }

    /**
     * A failed request takes the same onSigned path as status 2.
     */
    override fun onFailure(error: JSONObject?) {
        onSigned()
    }

}
