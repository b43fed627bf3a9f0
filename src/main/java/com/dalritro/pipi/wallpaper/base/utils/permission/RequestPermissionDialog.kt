/*
 * Shows a centred popup asking the user to go to settings or cancel. The choice is recorded in
 * confirmed, and onDismiss turns it into exactly one PermissionCallback call. Instances are built
 * only through the companion show, which hands the popup to XPopup.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: PermissionCallback
) : BaseCenterPopupView(context) {
    /**
     * Set only by the settings button. Any other dismissal leaves it false, and onDismiss then
     * reports it as a cancel.
     */
    private var confirmed = false
    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    override fun getMaxWidth(): Int {
        // For example, on a 1080 px screen at density 3, 64 dp is 192 px, so the maximum width is
        // 888 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClicked(it) }
        findViewById<TextView>(R.id.tvSet).setOnClickListener { onSetClicked(it) }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    /**
     * The flag is set before dismiss, because onDismiss reads it to choose the callback.
     */
    private fun onSetClicked(view: View) {
        confirmed = true
        dismiss()
    }

    private fun onCancelClicked(view: View?) {
        dismiss()
    }

    /**
     * The callback runs here rather than in the click handlers, so a dismissal that comes from
     * neither button still gets a callback.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (confirmed) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    interface PermissionCallback {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to create the popup, and it shows
         * the popup straight away.
         */
        fun show(
            context: Context,
            title: String,
            info: String,
            callback: PermissionCallback
        ) {
            XPopup.Builder(context)
                .asCustom(RequestPermissionDialog(context, title, info, callback))
                .show()
        }
    }
}
