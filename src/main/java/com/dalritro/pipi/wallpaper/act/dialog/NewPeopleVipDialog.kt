/*
 * Shows a centered popup with a new-user free VIP offer built from a NewPeopleVipBean. onCreate
 * logs a tracking event, fills the gift text, title and rule lines from freeVipContent, and wires
 * the confirm and close controls to log an event and then dismiss. show records through
 * VipRepository that the dialog was shown before displaying it. onDismiss passes the dismissal on
 * to the optional CloseCallback, so a caller learns when the popup goes away after either button.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.VipRepository

class NewPeopleVipDialog(content:Context, bean:NewPeopleVipBean, callback: CloseCallback? = null): BaseCenterPopupView(content){

    var mContext: Context = content
    var newPeopleVipBean: NewPeopleVipBean = bean
    var callback: CloseCallback? = callback

    /**
     * Caps the popup width at 296 dp, converted to pixels for the current screen density.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                null,
                KeyedTextHelper.decode("")
            )
        )

        val des = findViewById<TextView>(R.id.tvDoc)
        // orEmpty turns a missing freeVipContent or giftDoc into an empty string, so the let block
        // never sees null and the emptiness check swaps in decoded fallback text.
        des.text =  newPeopleVipBean.freeVipContent?.giftDoc.orEmpty()?.let {
            if (TextUtils.isEmpty(it)){
                KeyedTextHelper.decode("")
            }else {
                it
            }
        }

        val freeText = findViewById<TextView>(R.id.tvDes)
        freeText.text =  newPeopleVipBean.freeVipContent?.title.orEmpty()

        // Each rule is followed by a newline, so rules "a" and "b" give "a\nb\n". When rulesDoc is
        // null, tvHint is left untouched.
        var hintString = ""
        val rulesDoc = newPeopleVipBean.freeVipContent?.rulesDoc
        if (rulesDoc != null) {
            rulesDoc.forEach {
                hintString += "$it\n"
            }
            val hint = findViewById<TextView>(R.id.tvHint)
            hint.text = hintString
        }
        // Both controls log a click event first and then dismiss, which in turn triggers onDismiss
        // and the callback.
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            dismiss()
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        callback?.close()
    }

    override fun show(): BasePopupView {
        // The shown mark is recorded on each call, before the popup is displayed.
        VipRepository.markDialogShown()
        return super.show()
    }

    interface CloseCallback{
        fun close()
    }

}
