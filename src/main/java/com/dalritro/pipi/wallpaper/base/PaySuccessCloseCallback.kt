/*
 * Forwards the pay success dialog's close to onClose and does nothing else.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PaySuccessCallback

class PaySuccessCloseCallback(
    private val onClose: () -> Unit
) : PaySuccessCallback {
    override fun close() {
        onClose()
    }

}
