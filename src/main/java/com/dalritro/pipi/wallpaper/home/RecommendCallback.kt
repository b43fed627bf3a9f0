/*
 * Bridges a JSON API callback to success and failure lambdas, turning the response into BaseBean
 * items through the presenter.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks

class RecommendCallback(
    private val success: (data: java.util.ArrayList<BaseBean>) -> Unit,
    private val presenter: HomePresenter,
    private val failure: () -> Unit
) : ApiCallbacks.JsonCallback {
    override fun onFailure(json: JSONObject?) {
        failure()
    }

    override fun onSuccess(json: JSONObject?) {
        // Any exception from parsing or from the success lambda itself is logged and turned into a
        // failure call.
        try {
            success(presenter.parseBaseBeans(json))
        } catch (e: Exception) {
            Tag.logi(e.message.toString())
            failure()
        }
    }
}
