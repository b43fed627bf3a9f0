/*
 * Adapts a JSON API callback to a typed one. On success it reads one string field of the response,
 * parses it with Gson into a HomeDayRecommendBean and passes it to the wrapped callback.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import org.json.JSONObject
import unnamed.Callback3
import unnamed.KeyedTextHelper
import unnamed.ApiCallbacks

class DayRecommendCallback(private val callback: Callback3<HomeDayRecommendBean>) : ApiCallbacks.JsonCallback {
    /**
     * Failures are ignored, so the wrapped callback is not called on error.
     */
    override fun onFailure(json: JSONObject?) {
    }

    override fun onSuccess(json: JSONObject?) {
        val res = json?.let {
            GsonUtils.fromJson(it.optString(KeyedTextHelper.resolveText("SVBGVA==")), HomeDayRecommendBean::class.java)
        }
        // Nothing is delivered when the response is null or parsing yields null.
        res?.run { callback.call(this) }
    }
}
