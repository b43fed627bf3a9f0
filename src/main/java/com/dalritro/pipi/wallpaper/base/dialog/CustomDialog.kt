/*
 * Centered popup that shows a title, an optional message and two buttons. Each button reports a
 * code through the callback and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

/**
 * Description: 自定义Dialog
 */
@SuppressLint("ViewConstructor")
class CustomDialog(
    context: Activity,
    private val mTitle: String,
    private val mMessage: String,
    private val mCancelText: String = "",
    private val mExitText: String = "",
    private val callback: Callback3<Int>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.layout_custom_dialog

    /**
     * The popup's width is capped at the screen width minus 32 dp on each side.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).text = mTitle
        // An empty message hides its view instead of leaving a blank line.
        if (mMessage.isEmpty()) findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
        else findViewById<TextView>(R.id.tvMessage).text = mMessage
        // An empty label keeps whatever text the layout defines.
        if (mCancelText.isNotEmpty()) findViewById<TextView>(R.id.tvCancel).text = mCancelText
        // Cancel reports 1, and the callback runs before dismiss.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { view ->
            callback.call(1)
            dismiss()
        }
        if (mExitText.isNotEmpty()) findViewById<TextView>(R.id.tvExit).text = mExitText
        // Exit reports 0.
        findViewById<TextView>(R.id.tvExit).setOnClickListener { view ->
            callback.call(0)
            dismiss()
        }
    }
}
