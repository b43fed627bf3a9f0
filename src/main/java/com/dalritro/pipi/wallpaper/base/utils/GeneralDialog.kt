/*
 * Centered popup with a title, a message and two buttons. The chained setters store values that
 * initView later copies into the dialog_general layout, and each button reports to the optional
 * ClickListener before dismissing.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** A title, a message and cancel / confirm buttons; the listener hears which one was pressed. */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    /** which of the two buttons is the highlighted one: RIGHT (confirm, the default) or LEFT (cancel) */
    enum class Mode { LEFT, RIGHT }

    /**
     * Confirm calls rightClick and cancel calls onCancel; each call comes before the dialog
     * dismisses.
     */
    interface ClickListener {
        fun rightClick()
        fun onCancel()
    }

    private var title: String = ""
    private var content: String = ""
    private var callback: ClickListener? = null
    /**
     * Held as a name string: only the exact text "LEFT" swaps the highlight, while "left" or any
     * other text keeps confirm highlighted.
     */
    private var mode: String = Mode.RIGHT.name

    /**
     * Each setter returns this for chaining; initView reads these values, so set them before it
     * runs.
     */
    fun setTitle(title: String): GeneralDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): GeneralDialog {
        this.content = content
        return this
    }

    fun setMode(mode: String): GeneralDialog {
        this.mode = mode
        return this
    }

    fun setCallback(callback: ClickListener): GeneralDialog {
        this.callback = callback
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    override fun initView() {
        findViewById<TextView>(R.id.tvGeneralTitle).text = title
        findViewById<TextView>(R.id.tvGeneralContent).text = content
        if (mode == Mode.LEFT.name) {
            val cancel = findViewById<TextView>(R.id.tvGeneralCancel)
            val confirm = findViewById<TextView>(R.id.tvGeneralConfirm)
            // In LEFT mode the cancel button takes the filled colors and confirm the muted ones.
            cancel.setBackgroundColor(Color.parseColor("#1E88E5"))
            cancel.setTextColor(Color.WHITE)
            confirm.setBackgroundColor(Color.parseColor("#E0E0E0"))
            confirm.setTextColor(Color.parseColor("#222222"))
        }
        // With no callback set, either button just dismisses.
        findViewById<TextView>(R.id.tvGeneralCancel).setOnClickListener {
            callback?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tvGeneralConfirm).setOnClickListener {
            callback?.rightClick()
            dismiss()
        }
    }
}
