/*
 * Shows a centered permission prompt from a fixed layout. For the reject type it sets the details
 * text to a decoded message with a highlighted run. The confirm button and the close icon each
 * dismiss the popup first, then call onConfirm or close on the optional callback. With a null
 * callback they only dismiss.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.KeyedTextHelper

class MakePermissionDialog(
    val activity: Activity,
    val dialogType: PermissionDialogType,
    val callback: PermissionCallback?
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_make_permission

    override fun bindViews() {
        super.bindViews()

        // Other types keep the details text defined in the layout.
        if (dialogType == PermissionDialogType.reject) {
            val message = KeyedTextHelper.decode("")
            val styledText = SpannableStringBuilder(message)
            // 高亮提示文字中的一段
            styledText.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(KeyedTextHelper.decode(""))
                ), 2,5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            findViewById<TextView>(R.id.makePermissionDetails).text = styledText
        }

        findViewById<TextView>(R.id.makePermissionSure).setOnClickListener {
            // Dismisses before the callback runs, so the callback acts after the popup has started
            // closing.
            dismiss()
            callback?.onConfirm()
        }

        findViewById<ImageView>(R.id.makePermissionClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    /**
     * Separate hooks for confirm and close, letting the caller tell the two apart.
     */
    interface PermissionCallback {
        fun onConfirm()
        fun close()
    }
}
