/*
 * Shows a centered popup telling the user they gained the new-user VIP. On creation it records a
 * tracking event and reads the completion text from VipRepository's bean. It shows that text, or a
 * fallback label when the text is blank, and then clears the repository's bean. The confirm and
 * close buttons each record their own event and then dismiss. Every dismissal ends in the optional
 * callback's close.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.KeyedTextHelper.resolveText
import unnamed.VipRepository

class GainNewBoyVipDialog(
    context: Context,
    var callBack:Callback2? = null
) : BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()
        EventTracker.trackEvent(resolveText(""),
            EventTracker.buildEvent(resolveText(""), resolveText(""), action = resolveText("")))
        val newPeopleVipBean = VipRepository.geNewPeopleVipBean()
        // A missing bean or missing text leads to the fallback label on the next line.
        val vipName = newPeopleVipBean?.freeVipCompleteDoc ?: ""
        findViewById<TextView>(R.id.tvVipName).text = if (TextUtils.isEmpty(vipName)) resolveText("") else vipName
        VipRepository.clearBean()
        findViewById<TextView>(R.id.tvSure).setOnClickListener { onSureClick(this,it) }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(this,it) }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on any dismissal, whether it comes from either button or from elsewhere, so the
        // caller learns that the popup closed.
        callBack?.close()
    }

    override fun getMaxWidth(): Int {
        // Caps the width at 296 dp, converted to pixels for the screen's density.
        return ConvertUtils.dp2px(296f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    interface Callback2 {
        fun close()
    }

    private fun onSureClick(dialog: GainNewBoyVipDialog, v: View?) {
        EventTracker.trackEvent(resolveText(""),
            EventTracker.buildEvent(resolveText(""), resolveText(""), resolveText(""), resolveText("")))
        dialog.dismiss()
    }

    private fun onCloseClick(dialog: GainNewBoyVipDialog, v: View?) {
        EventTracker.trackEvent(resolveText(""),
            EventTracker.buildEvent(resolveText(""), resolveText(""), resolveText(""), resolveText("")))
        dialog.dismiss()
    }

}
