/*
 * The single-pay button closes this popup and opens SinglePayConfirmDialog with the same scene,
 * event helper and pay callback, so that dialog reports the purchase. The VIP button closes the
 * popup and runs the action from setCallback. The close icon reports onFailure(0).
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.lxj.xpopup.XPopup
import unnamed.PayCallback

/**
 * Offer for one locked item: buy just this item ([SinglePayConfirmDialog]) or open VIP instead (the
 * [setCallback] action). Closing it ends the unlock unpaid.
 */
class SinglePayDialog(
    private val activity: Activity,
    private val scene: Scene,
    private val eventHelper: EventHelper,
    private val callback: PayCallback<Int, Int>
) : BaseCenterPopupView(activity) {

    enum class Scene { WALLPAPER }

    /**
     * A no-op until setCallback is called, so until then the VIP button only closes the popup.
     */
    private var openVipAction: () -> Unit = {}

    fun setCallback(action: () -> Unit) {
        openVipAction = action
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvSinglePay).setOnClickListener {
            dismiss()
            XPopup.Builder(activity).asCustom(SinglePayConfirmDialog(activity, scene, eventHelper, callback)).show()
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            dismiss()
            openVipAction()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
            // In this popup, only the close icon calls the pay callback directly; the single-pay
            // path hands it on instead.
            callback.onFailure(0)
        }
    }
}
