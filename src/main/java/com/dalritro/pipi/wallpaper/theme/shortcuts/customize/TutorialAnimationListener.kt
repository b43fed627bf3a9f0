package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.dalritro.pipi.wallpaper.R

/** Hides the custom shortcut page's guide-end animation once it has played. */
class TutorialAnimationListener(private val activity: UserCustomizeQuickIconActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<View>(R.id.guideEndAnimation).visibility = View.GONE
    }
}
