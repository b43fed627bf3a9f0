/*
 * When invoked, reports onSuccess(0) to an optional PayCallback; it is passed to the pay success
 * dialog.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PayCallback

class CheckOrderDeferredCallback(
    private val commonCallBack: PayCallback<Int, Int>?
) : () -> Unit {


    override fun invoke() {
        commonCallBack?.onSuccess(0)
    }

}
