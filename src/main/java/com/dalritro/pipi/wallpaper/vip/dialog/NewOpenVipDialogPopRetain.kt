/*
 * A () -> Unit function object whose invoke does nothing when called.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

object NewOpenVipDialogPopRetain : () -> Unit {
    override fun invoke() {
    }
}
