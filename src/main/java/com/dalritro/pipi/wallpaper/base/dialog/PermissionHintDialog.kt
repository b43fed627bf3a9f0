/*
 * Full-screen popup that shows a permission message. Companion helpers limit it to one at a time:
 * show first closes the dialog it last showed, tracked through a weak reference, before building
 * and showing a new one without shadow or animation.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference

class PermissionHintDialog(
    var mContext: Context, var info: String
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.layout_permission_warning_dialog

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    companion object {
        /**
         * Weak, so this static field does not on its own keep the dialog or its context in memory.
         */
        private var instanceRef: WeakReference<PermissionHintDialog>? = null

        fun dismiss() {
            instanceRef?.get()?.dismiss()
            // Cleared even if the dialog was already collected, so the next show starts fresh.
            instanceRef = null
        }

        fun show(context: Context, info: String) {
            dismiss()
            val dialog = PermissionHintDialog(context, info)
            XPopup.Builder(context).hasShadowBg(false).popupAnimation(PopupAnimation.NoAnimation).asCustom(dialog).show()
            instanceRef = WeakReference(dialog)
        }
    }
}
