/*
 * Wraps a no-argument action as a CommonCallback that runs it only on success and ignores failure.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.CommonCallback

class NewOpenVipDialogCallback(
    private val action: () -> Unit
) : CommonCallback {
    override fun onSuccess(result: Any?) {
        action()
    }

    override fun onFailed() {
    }
}
