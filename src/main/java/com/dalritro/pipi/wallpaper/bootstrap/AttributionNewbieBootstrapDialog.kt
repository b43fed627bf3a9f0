/*
 * Shows a full-screen two-step onboarding popup: a wallpaper step, then a skin step, each ending
 * in a listener callback. onCreate sets the starting step from showType, records an event through
 * EventTracker, and wires three click handlers. The handlers treat the visibility of the
 * setWallpaper view as the current step. A flag in the companion is shared by every instance. It
 * turns true once the skin step is shown, and from then on show() opens nothing until
 * setSkinSelected(false) clears it.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: DialogActionListener?,
    var showType: Int = 0
) : BaseFullScreenPopupView(
    context
) {
    override fun onCreate() {

        // Only 0 picks the first tracking call. Any other value takes the else branch, but only 1
        // also starts at the skin step below, so values such as 2 begin at the wallpaper step like
        // 0.
        if (showType == 0) {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildProperties(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    contentId = wallpaperId.toString()
                )
            )
        } else {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildProperties(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    contentId = wallpaperId.toString()
                )
            )

        }
        // Show type 1 starts directly at the skin step
        if (showType == 1) {
            // Because the flag is set as soon as the skin step appears, later show() calls do
            // nothing even if the user closes this popup without choosing.
            skinSelected = true

            findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
            findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
        }
        // Tapping the blank area advances from the wallpaper step to the skin step, then closes
        findViewById<LinearLayout>(R.id.blank).setOnClickListener {
            val textView = findViewById<TextView>(R.id.setWallpaper)
            // The visibility of setWallpaper acts as the step state. With showType 0 the first
            // blank tap reveals the skin step and the second tap dismisses. With showType 1 the
            // first tap dismisses.
            if (textView.visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
                findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
                // Two events are recorded when moving from the wallpaper step to the skin step,
                // each carrying the wallpaper id as contentId.
                EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildProperties(
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        contentId = wallpaperId.toString()
                    )
                )
                EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildProperties(
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        contentId = wallpaperId.toString()
                    )
                )

                findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
                // This sets the shared flag the same way as showType 1 does, so reaching the skin
                // step by either route blocks further launches.
                skinSelected = true
            } else {
                EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildProperties(
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        contentId = wallpaperId.toString()
                    )
                )
                dismiss()
            }
        }
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildProperties(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    contentId = wallpaperId.toString()
                )
            )
            // The popup is dismissed before the callback runs. A null listener means the choice is
            // recorded but nothing else happens.
            dismiss()
            listener?.onWallpaperSelected()
        }
        findViewById<TextView>(R.id.setSkin).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildProperties(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    contentId = wallpaperId.toString()
                )
            )

            dismiss()
            listener?.onSkinSelected()
        }
    }


    /**
     * The layout must contain the views blank, setWallpaper, setWallpaperHint, setSkin and
     * setSkinHint. onCreate dereferences each lookup, so a missing one throws.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

    /**
     * Each method runs only after the popup has been dismissed by the matching button.
     */
    interface DialogActionListener {
        fun onWallpaperSelected()
        fun onSkinSelected()
    }

    /**
     * skinSelected is static state that lives as long as the process. Nothing here persists it.
     */
    companion object DialogLauncher {
        private var skinSelected = false

        /**
         * Here the listener is non-null, unlike the constructor. Touches outside are ignored, so
         * the popup closes only through its own click handlers.
         */
        fun show(
            activity: Activity,
            wallpaperId: Int,
            listener: DialogActionListener,
            showType: Int = 0
        ) {
            // This guard makes the launcher a no-op after any popup has reached the skin step.
            if (isSkinSelected()) {
                return
            }
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(
                    AttributionNewbieBootstrapDialog(
                        activity,
                        wallpaperId,
                        listener,
                        showType
                    )
                ).show()

        }

        fun isSkinSelected(): Boolean {
            return skinSelected
        }

        /**
         * This is the only way to re-enable show() after the flag has been set.
         */
        fun setSkinSelected(flag: Boolean) {
            skinSelected = flag
        }

    }
}
