package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** The effect mark of a list item: shown, and played, only for an item that carries an effect. */
object ListShowEffectHelper {

    fun showEffect(view: LottieAnimationView?, item: BaseBean) {
        view ?: return
        if (item.effectCode.isNullOrEmpty()) {
            view.cancelAnimation()
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.playAnimation()
        }
    }
}
