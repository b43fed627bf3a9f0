/*
 * A full-screen guide popup that plays an animated finger hint over a charge icon. A background
 * tap closes it. A tap on ivCharge reports onChargeClick to callback and then closes it. The popup
 * also closes itself after 3000 ms.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.guide_set_charge_anim_for_video_community.view.*

class GuideSetChargeAnim4VideoCommunityDialog(context: Context,var callback: ChargeGuideCallback? = null):BaseFullScreenPopupView(context) {

    var mContext=context
    override fun initView() {
        super.initView()
        imgChargeGuideFinger?.visibility =
            View.VISIBLE
        val animation = AnimationUtils.loadAnimation(
            mContext, R.anim.charge_detail_guide
        )
        imgChargeGuideFinger.startAnimation(
            animation
        )
        rootContentView.setOnClickListener {
            dismissPopup()
        }
        rootContentView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                callback?.onChargeClick()
                dismissPopup()
            }
        // The isPopupShowing check avoids a second dismiss if the user already closed the popup
        // within the three seconds.
        imgChargeGuideFinger?.postDelayed({ if(isPopupShowing())
            dismissPopup()
        }, 3000L)
    }

    override fun getImplLayoutId() = R.layout.guide_set_charge_anim_for_video_community

    interface ChargeGuideCallback{
        fun onStepChanged(step:Int)
        fun onChargeClick()
    }
}
