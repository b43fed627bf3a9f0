package com.dalritro.pipi.wallpaper.base

import unnamed.Callback3

/** Passes the result code on to [callback]. */
class PayResultCallback(private val callback: (Int) -> Unit) : Callback3<Int> {
    override fun call(parameter: Int) {
        callback(parameter)
    }
}
