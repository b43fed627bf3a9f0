/*
 * Shows a centered popup confirming that an avatar download succeeded, and reports an impression
 * event each time it is shown. The confirm button's background depends on whether the user is
 * logged in. The close icon and the confirm button both just dismiss the popup. Unlike
 * AvatarDownloadDialog, it has no companion show method and no single-instance tracking.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class AvatarDownloadSuccessDialog(
    context: Context,
    private val eventHelper: EventHelper,
) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download_success
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(this, it) }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { onConfirmClick(this, it) }
        // Logged-in users get the nature variant of the button background, and everyone else gets
        // the plain c35 one.
        findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(if(AppStateManager.isLoggedIn()) R.drawable.bg_common_button_c35_nature else R.drawable.bg_common_button_c35)
    }

    override fun onShow() {
        super.onShow()
        // Reports the impression on every show, using an empty execId when eventHelper has no
        // bean.
        EventTracker.report(
            KeyedTextHelper.decode(""),
            EventTracker.createPayload(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                source = KeyedTextHelper.decode(""),
                objectId = eventHelper.objectId,
                execId = eventHelper.bean?.execId ?: "",
                customValue = KeyedTextHelper.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    companion object {

        private fun onCloseClick(dialog: AvatarDownloadSuccessDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Confirm performs no action beyond dismissing, the same as the close icon.
         */
        private fun onConfirmClick(dialog: AvatarDownloadSuccessDialog, view: View) {
            dialog.dismiss()
        }


    }


}
