/*
 * Centered success popup showing a day count and a three-part colored message whose middle part
 * opens a customer-service link; closing it by either button calls closeCallback from onDismiss.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import kotlinx.android.synthetic.main.dialog_ky_success.view.*
import unnamed.LinkOpener
import unnamed.o32

class KYSuccessDialog(activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    /**
     * Read only in onCreate, so a new value must be set before the popup is created; defaults to
     * 7.
     */
    var dayNum: Int = 7
    var activity: Activity = activity

    override fun onCreate() {
        super.onCreate()
        tvNum.text = dayNum.toString()
        // Each append is followed by its own color; setClickSpan applies to the second segment
        // only, and create() writes the result into tvInfo.
        SpanUtils
            .with(tvInfo)
            .append(o32.想想想想畅转转玩玩转(""))
            .setForegroundColor(Color.parseColor(o32.想想想想畅转转玩玩转("")))
            .append(o32.想想想想畅转转玩玩转(""))
            .setForegroundColor(Color.parseColor(o32.想想想想畅转转玩玩转("")))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Uses the activity field as the context for opening the link.
                    LinkOpener.openLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            })
            .append(o32.想想想想畅转转玩玩转(""))
            .setForegroundColor(Color.parseColor(o32.想想想想畅转转玩玩转("")))
            .create()
        imgClose.setOnClickListener {
            dismiss()
        }
        tvSure.setOnClickListener {
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onDismiss() {
        super.onDismiss()
        closeCallback()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }
}
