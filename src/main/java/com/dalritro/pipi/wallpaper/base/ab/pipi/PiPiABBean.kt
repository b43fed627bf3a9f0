/*
 * Holds one A/B configuration record fetched from the server and parsed by Gson.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.KeyedTextHelper

/**
 * 皮皮暗跳bean
 *
 */
@Keep
class PiPiABBean {

    var id: Int = 0
    var code: String = ""
    var configData: String = ""
    var desc: String = ""
    var prdId: String = ""
    var prdSeries: Int = 0
    var status: Int = 0
    /**
     * Reparses configData on each call; invalid JSON throws, and a missing key returns empty text.
     */
    fun getAbValue(): String {
        return JSONObject(configData).optString(KeyedTextHelper.decode(""), "")
    }

}
