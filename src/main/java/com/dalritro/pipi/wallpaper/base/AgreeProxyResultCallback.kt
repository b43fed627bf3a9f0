package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import kotlin.jvm.internal.Ref
import unnamed.VipPayController

/** Ticks the agreement box and starts the sign-type payment when called with 1. */
class AgreeProxyResultCallback(
    private val cbAgree: Ref.ObjectRef<CheckBox>,
    private val payArg: VipPayController
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        when (p1) {
            1 -> {
                cbAgree.element.isChecked = true
                PayManager.payBySignType(payArg)
            }

        }
    }

}
