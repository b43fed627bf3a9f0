/*
 * Shows a centered hint popup in which the close icon only dismisses it, while the confirm text
 * dismisses it and then notifies an optional listener.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 首次设置壁纸时的提示弹窗
 */
class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var clickListener: ClickListener? = null


    /**
     * Returns the same dialog so the listener can be set in a chained call before showing.
     */
    fun withClickListener(clickListener: ClickListener): FirstSetWallpaperDialog {
        this.clickListener = clickListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            // Runs after dismiss; with no listener set, confirming only closes the popup.
            clickListener?.onClick()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_first_set_wallpaper_hint
    }

    fun interface ClickListener {
        fun onClick()
    }
}
