/*
 * Callback run on a download error. It shows a short toast and then hides the adapter's progress
 * indicator.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.KeyedTextHelper

/**
 * 下载错误回调
 */
class DownloadErrorAction(
    private val adapter: BaseDetailAdapter
) : Function0<Unit> {

    override fun invoke() {
        ToastUtils.showShort(KeyedTextHelper.decode(""))
        adapter.callHideProgress()
    }
}
