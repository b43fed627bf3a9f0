/*
 * Result callback for strings whose onResult ignores the value it receives.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback

/**
 * 字符串结果回调
 */
class StringResultCallback : ResultCallback<String> {
    override fun onResult(result: String) {
    }
}
