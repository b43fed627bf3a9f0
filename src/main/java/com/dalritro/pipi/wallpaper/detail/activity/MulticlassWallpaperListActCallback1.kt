/*
 * Turns a JSON API response into a list of WallPaperBean and passes it to the given lambda.
 * onSuccess reads one string field, parses it with Gson and calls back. Nothing is called for a
 * null response or a failure.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.KeyedTextHelper

class MulticlassWallpaperListActCallback1(
    private val callback: (ArrayList<WallPaperBean>) -> Unit
) : ApiCallbacks.JsonCallback {

    override fun onSuccess(response: JSONObject?) {
        response?.let {
            val resultString = it.optString(KeyedTextHelper.decode(""))
            // This list type token makes Gson build WallPaperBean elements rather than generic
            // maps.
            val listType = GsonUtils.getListType(WallPaperBean::class.java)
            val results: ArrayList<WallPaperBean> = GsonUtils.fromJson(resultString, listType)
            callback(results)
        }
    }

    override fun onFailure(errorResponse: JSONObject?) {

    }
}
