package com.dalritro.pipi.wallpaper.base

import unnamed.Callback3

/** Runs [callback] whatever the result code is. */
class PayDoneCallback(private val callback: () -> Unit) : Callback3<Int> {
    override fun call(parameter: Int) {
        callback()
    }
}
