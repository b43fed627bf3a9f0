/*
 * Turns a GravityBean into two JSON objects, a main one and an extra one, whose keys all come from
 * KeyedTextHelper.resolveText. Each builder catches any exception and prints it, so the caller
 * gets whatever keys were put before the failure rather than an error.
 */
package unnamed

import android.text.TextUtils

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.json.JSONArray
import org.json.JSONObject

class GravityBeanJsonBuilder(
    val bean: GravityBean
) {

    private fun getFallbackArrayJson(): String {
        return KeyedTextHelper.resolveText("")
    }

    fun buildMainJson(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put(KeyedTextHelper.resolveText(""), bean.id)
            obj.put(KeyedTextHelper.resolveText(""), false)
            obj.put(KeyedTextHelper.resolveText(""), false)
            obj.put(KeyedTextHelper.resolveText(""), 9)
            obj.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            obj.put(KeyedTextHelper.resolveText(""), 1)
            obj.put(KeyedTextHelper.resolveText(""), 1653649935574)
            // Depth sets two thresholds: depth 2 yields false here and true on the next line,
            // while depth 3 yields true for both.
            obj.put(KeyedTextHelper.resolveText(""), bean.depth >= 3)
            obj.put(KeyedTextHelper.resolveText(""), bean.depth >= 2)
            obj.put(KeyedTextHelper.resolveText(""), false)
            obj.put(KeyedTextHelper.resolveText(""), false)
            obj.put(KeyedTextHelper.resolveText(""), "${bean.id}${KeyedTextHelper.resolveText("")}")
            obj.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            obj.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            obj.put(KeyedTextHelper.resolveText(""), false)
            obj.put(KeyedTextHelper.resolveText(""), 0)

            // Runs inside the try, so a failure in the mask pass leaves the earlier keys in place.
            addImageMaskFlags(obj)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }

    /**
     * 为每个图片组添加遮罩标志
     */
    private fun addImageMaskFlags(obj: JSONObject) {
        if (bean.sourceType == 1) {
            val count = bean.imageGroup!!.size
            for (index in 0 until count) {
                val group = bean.imageGroup?.get(index)
                when (index) {
                    0 -> {
                        if (!TextUtils.isEmpty(group?.maskUrl)) {
                            obj.put(KeyedTextHelper.resolveText(""), true)
                        }
                    }
                    1 -> {
                        if (!TextUtils.isEmpty(group?.maskUrl)) {
                            obj.put(KeyedTextHelper.resolveText(""), true)
                        }
                    }
                    2 -> {
                        if (!TextUtils.isEmpty(group?.maskUrl)) {
                            obj.put(KeyedTextHelper.resolveText(""), true)
                        }
                    }
                }
            }
        }
    }

    fun buildExtraJson(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            obj.put(KeyedTextHelper.resolveText(""), bean.depth)
            obj.put(KeyedTextHelper.resolveText(""), "")
            obj.put(KeyedTextHelper.resolveText(""), "")
            obj.put(KeyedTextHelper.resolveText(""), "")
            obj.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            obj.put(KeyedTextHelper.resolveText(""), bean.fm)
            obj.put(KeyedTextHelper.resolveText(""), bean.mb)
            obj.put(KeyedTextHelper.resolveText(""), bean.sourceType == 1)
            obj.put(KeyedTextHelper.resolveText(""), true)
            obj.put(KeyedTextHelper.resolveText(""), "")
            obj.put(KeyedTextHelper.resolveText(""), 1)

            // Source type 1 parses the string form of xlist as the array; a null xlist becomes the
            // text "null", which JSONArray rejects, and the catch then drops this key. Other types
            // parse the text from getFallbackArrayJson.
            if (bean.sourceType == 1) {
                obj.put(KeyedTextHelper.resolveText(""), JSONArray("${bean.xlist}"))
            } else {
                obj.put(KeyedTextHelper.resolveText(""), JSONArray(getFallbackArrayJson()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }
}
