/*
 * Shows a centered popup that offers an avatar for download. It previews the avatar, styles the
 * download button from the VIP flag and the login and channel state, and reports analytics events
 * when it is shown and when download is tapped. The companion `show` tracks only the most recent
 * dialog through a weak reference. It dismisses any earlier one, then builds a new dialog and
 * displays it through XPopup with back-press and outside-touch dismissal turned off. Tapping
 * download reports an event and passes true to the callback but leaves the dialog open, so it
 * closes only through the close icon or `dismissCurrent`.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.lxj.xpopup.XPopup
import java.lang.ref.WeakReference
import unnamed.AdChannelHolder
import unnamed.AppStateManager
import unnamed.Callback3
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

/**
 * A layoutType of 0 gives the avatar card a 12dp corner radius and any other value gives 178dp.
 * The lint warning is suppressed because this view takes extra constructor arguments.
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val avatarBean: AvatarBean,
    private val eventHelper: EventHelper,
    private val layoutType: Int, // 0: 小圆角, 其他: 大圆角
    private val callback: Callback3<Boolean>
) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(this, it) }
        val tvDownload: AddWidgetButton = findViewById(R.id.btnDownload)
        // The 800 ms single debounce means rapid repeated taps run onDownloadClick, and so the
        // callback, at most once per window.
        ClickUtils.applySingleDebouncing(tvDownload, 800L) {
            onDownloadClick(this, it)
        }
        Glide.with(context).load(avatarBean.previewImage ?: "")
            .into(findViewById<View>(R.id.ivAvatar) as ImageView)
        findViewById<CardView>(R.id.cdAvatar).radius =
            if (layoutType == 0) context.getDimensionPixelSize2(R.dimen.pipi_dp_12).toFloat() else context.getDimensionPixelSize2(R.dimen.pipi_dp_178).toFloat()
        // The VIP tag icon is used only when execVipFeatures equals exactly 1, and every other
        // value, including null, shows the ad tag.
        findViewById<AddWidgetButton>(R.id.btnDownload).setIcon(if (avatarBean.execVipFeatures == 1) R.mipmap.ic_avatar_vip_tag else R.mipmap.ic_avatar_ad_tag)
        // Three outcomes: a logged-out user gets the c35 background, and a logged-in user gets the
        // mipmap image when the channel id matches the decoded key, otherwise the nature variant.
        findViewById<AddWidgetButton>(R.id.btnDownload).setBackgroundResource(
            if(AppStateManager.isLoggedIn()){
                if(AdChannelHolder.getChannelId() == KeyedTextHelper.decode("")){
                    R.mipmap.bg_dialog_avatar_fragment_btn_download
                }else{
                    R.drawable.bg_common_button_c35_nature
                }
            }else{
                R.drawable.bg_common_button_c35
            })
    }

    override fun onShow() {
        super.onShow()
        // Sends an impression event on every show, with execId falling back to an empty string
        // when eventHelper has no bean.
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
        private fun onCloseClick(dialog: AvatarDownloadDialog, view: View) {
            dialog.dismiss()
        }

        private fun onDownloadClick(dialog: AvatarDownloadDialog, view: View) {
            EventTracker.report(
                KeyedTextHelper.decode(""),
                EventTracker.createPayload(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    dialog.eventHelper.objectId,
                    dialog.eventHelper.bean?.execId ?: "",
                    customValue = KeyedTextHelper.decode(if (dialog.eventHelper.bean?.execVipFeatures == 1) "" else "")
                )
            )
            // The event is reported before the callback runs, and the dialog is not dismissed
            // here, so the caller must close it, for example through dismissCurrent.
            dialog.callback.call(true)
        }

        /**
         * A weak reference keeps the companion object from holding the dialog, and through it the
         * Context, alive after the popup is gone.
         */
        private var instanceRef: WeakReference<AvatarDownloadDialog>? = null
        fun show(
            context: Context,
            avatarBean: AvatarBean,
            eventHelper: EventHelper,
            layoutType: Int,
            callback: Callback3<Boolean>
        ) {
            // Dismissing the earlier dialog first keeps two download dialogs from stacking when
            // show is called again.
            if (instanceRef != null) {
                dismissCurrent()
            }
            val dialog = AvatarDownloadDialog(context, avatarBean, eventHelper, layoutType, callback)
           XPopup.Builder(context)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
            instanceRef = WeakReference(dialog)
        }

        //消除当前对话框
        fun dismissCurrent() {
            // If the dialog has already been collected, get() returns null and nothing is
            // dismissed, but the reference is cleared either way.
            instanceRef?.get()?.dismiss()
            instanceRef = null
        }
    }


}
