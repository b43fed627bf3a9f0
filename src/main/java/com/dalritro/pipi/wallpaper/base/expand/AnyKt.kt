/*
 * Extension helpers for JSON conversion, using one lazily created Gson instance or GsonUtils on a
 * field read from a JSONObject, plus small view and resource shortcuts.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder

val gson: Gson by lazy { Gson() }

/**
 * The anonymous TypeToken subclass keeps the full reified type, so generic targets such as
 * List<Foo> deserialize with their element type.
 */
inline fun <reified T> String.fromJson(): T =
    gson.fromJson(this, object : TypeToken<T>() {}.type)

fun Any.toJson(): String = gson.toJson(this)

inline fun <reified T> JSONObject.parseObject(): T =
    GsonUtils.fromJson(optString(StringDecoder.decode("")), T::class.java)

inline fun <reified T> JSONObject.parseList(): ArrayList<T> =
    GsonUtils.fromJson(optString(StringDecoder.decode("")), GsonUtils.getListType(T::class.java))

fun Context.getDimensionPixelSize2(id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

/**
 * Gives every view the Group references the same listener, looking up each id from the Group's
 * root view.
 */
fun Group.setGroupClickListener(block: View.OnClickListener) {
    val ids: IntArray = referencedIds
    for (id in ids) {
        rootView.findViewById<View>(id).setOnClickListener(block)
    }
}
