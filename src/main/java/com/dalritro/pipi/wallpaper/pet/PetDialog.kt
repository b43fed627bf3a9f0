/*
 * Shows a full-screen pet control panel as a system overlay window, added directly to the
 * WindowManager. The constructor inflates the layout and attaches the click, check and drag
 * listeners once, so the same view is reused on every show and dismiss. show() adds the view and
 * then fills the checkbox and opacity bar from stored settings. The bar's value is kept in memory
 * while the panel is open and is written back to DecorateManager only in dismiss(). Nearly every
 * user action, and show() itself, records an analytics event through EventTracker.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PetManager

class PetDialog(
        var context: Context)
{
    /**
     * Inflated with a null parent, so the XML root's layout params are dropped and the window
     * params from createLayoutParams set the size instead.
     */
    private val rootView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup

    /**
     * Lazy, so the system service is looked up only when show or dismiss first needs it.
     */
    private val windowManager: Lazy<WindowManager> = lazy {
        this.context.getSystemService(KeyedTextHelper.resolveText("")) as WindowManager
    }

    /**
     * Built once, so the screen size read at first use is kept for every later show.
     */
    private val layoutParams: Lazy<WindowManager.LayoutParams> = lazy { getWmParams(this) }

    /**
     * Only the drag callback updates this value, and dismiss() always persists it, even when the
     * bar was never touched.
     */
    private var pendingProgress: Int = 50

    /**
     * Set from stored settings in refreshViews; dismiss() compares it with pendingProgress to
     * decide whether the opacity changed.
     */
    private var savedProgress: Int = 50

    private fun getWmParams(dialog: PetDialog): WindowManager.LayoutParams =
        dialog.createLayoutParams()

    private fun getLayoutParams(): WindowManager.LayoutParams = layoutParams.value

    private fun getWindowManager(): WindowManager = windowManager.value

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is deprecated
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
        else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // Full-screen overlay that stays on over the lock screen and keeps the screen awake
        params.flags = 2951080
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1f
        // Full screen size combined with TOP|START and a zero offset pins the window to the
        // top-left corner so it covers the whole display.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.TOP or Gravity.START
        params.x = 0
        params.y = 0
        return params
    }

    private fun bindViews() {
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener { v ->
            EventTracker.track(
                name =KeyedTextHelper.resolveText(""),
                properties =EventTracker.buildProperties(key =KeyedTextHelper.resolveText(""),
                    value =KeyedTextHelper.resolveText(""),
                    position =KeyedTextHelper.resolveText(""),
                    desc =KeyedTextHelper.resolveText("")))
            dismiss()
            PetManager.resumeAll()
        }
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener { view ->
            EventTracker.track(
                name =KeyedTextHelper.resolveText(""),
                properties =EventTracker.buildProperties(key =KeyedTextHelper.resolveText(""),
                    value =KeyedTextHelper.resolveText(""),
                    position =KeyedTextHelper.resolveText(""),
                    desc =KeyedTextHelper.resolveText("")))
            dismiss()
            PetManager.resumeAll()
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        // Unlike the other two buttons, this one dismisses without calling PetManager.resumeAll.
        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener { view ->
            EventTracker.track(
                name =KeyedTextHelper.resolveText(""),
                properties =EventTracker.buildProperties(key =KeyedTextHelper.resolveText(""),
                    value =KeyedTextHelper.resolveText(""),
                    position =KeyedTextHelper.resolveText(""),
                    desc =KeyedTextHelper.resolveText("")))
            dismiss()
        }
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { buttonView, isChecked ->
            EventTracker.track(
                name =KeyedTextHelper.resolveText(""),
                properties =EventTracker.buildProperties(key =KeyedTextHelper.resolveText(""),
                    value =KeyedTextHelper.resolveText(""),
                    position =KeyedTextHelper.resolveText(""),
                    desc =KeyedTextHelper.resolveText("")))
            // The checkbox is the inverse of the vip-free flag, so checked stores false. The
            // wallpaper service is started or notified only while the app is in the background.
            if (isChecked) {
                WallPaperModuleHelper.setVipFree(false)
                if (AppLifecycleTracker.isInBackground()) {
                    WallPaperModuleHelper.startWallpaperService(context)
                }
            }
            else {
                WallPaperModuleHelper.setVipFree(true)
                if (AppLifecycleTracker.isInBackground()) {
                    WallPaperModuleHelper.notifyWallpaperService(context)
                }
            }
        }
        // Only stores the percent; nothing is saved until dismiss().
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(percent: Int) {
                pendingProgress = percent
            }
        })
    }

    private fun refreshViews() {
        // Setting isChecked from code runs the listener above whenever the state actually changes,
        // which logs an event and writes back the same flag.
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = !WallPaperModuleHelper.isVipFree()
        savedProgress = DecorateManager.getOpacityPercent()
        // Turns a stored integer percent into the bar's fraction, for example 75 becomes 0.75f.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).progress = savedProgress / 100f
    }

    private fun initialize() {
        bindViews()
    }

    init {
        initialize()
    }

    /**
     * Any exception from addView is caught and ignored, and refreshViews is then skipped. Returns
     * this so calls can be chained.
     */
    fun show(bean: PetBean): PetDialog {
        EventTracker.track(
            name =KeyedTextHelper.resolveText(""),
            properties =EventTracker.buildProperties(key =KeyedTextHelper.resolveText(""),
                value =KeyedTextHelper.resolveText(""),
                desc =KeyedTextHelper.resolveText(""),
                content =bean.wallpaperName ?:""))
        try {
            getWindowManager().addView(rootView, getLayoutParams())
            refreshViews()
        }
        catch (e: Exception) {
        }
        return this
    }

    /**
     * Logs a change event only when the value moved (saved 40, pending 70 logs), then saves
     * pendingProgress. removeView throws IllegalArgumentException if the view is not attached, so
     * call this only after a successful show().
     */
    fun dismiss() {
        if (savedProgress != pendingProgress) {
            EventTracker.track(
                name =KeyedTextHelper.resolveText(""),
                properties =EventTracker.buildProperties(key =KeyedTextHelper.resolveText(""),
                    value =KeyedTextHelper.resolveText(""),
                    position =KeyedTextHelper.resolveText(""),
                    desc =KeyedTextHelper.resolveText("")))
        }
        DecorateManager.setOpacityPercent(pendingProgress)
        getWindowManager().removeView(rootView)
    }

}
