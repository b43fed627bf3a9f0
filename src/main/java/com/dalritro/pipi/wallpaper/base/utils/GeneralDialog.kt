package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** A title, a message and cancel / confirm buttons; the listener hears which one was pressed. */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    interface ClickListener {
        fun rightClick()
        fun onCancel()
    }

    private var title: String = ""
    private var content: String = ""
    private var callback: ClickListener? = null

    fun setTitle(title: String): GeneralDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): GeneralDialog {
        this.content = content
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
