/*
 * Receives the result of a permission request. On grant it continues with adapter.callChargeSet
 * for the stored bean; on denial it only shows a short toast, and the charge set step does not
 * run.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.KeyedTextHelper

/**
 * 权限回调
 */
class ChargeSetPermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        adapter.callChargeSet(bean)
    }

    override fun onDenied() {
        ToastUtils.showShort(KeyedTextHelper.decode(""))
    }
}
