/*
 * A bottom popup that reports each button tap to its IntCallback as a code: 0 for close, 100 for
 * set wallpaper and 200 for set widget. Only the close path also dismisses the popup itself.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.DialogTask
import unnamed.IntCallback
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(context: Context, private val callback: IntCallback<Int>) :
    BaseBottomPopupView(context), DialogTask {

    override fun onDialogCreate() {
        super.onDialogCreate()
        initData()
        initView()
        initListeners()
        afterInit()
    }

    override fun initData() {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set
    }

    override fun initView() {
    }

    /**
     * 该方法会在initView之后调用
     */
    override fun afterInit() {
    }

    override fun initListeners() {
        //关闭按钮
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.call(0)
            dismiss()
        }

        //设置壁纸
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            // This does not dismiss the popup. The caller decides what happens after receiving
            // 100, and the same holds for 200 below.
            callback.call(100)
        }

        //设置小部件
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }

    fun disableSetWallpaperButton() {
        // The safe call makes this do nothing when the view is not found, so the popup is left
        // unchanged if this is called before its layout exists.
        findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
            isClickable = false

            text = StringDecoder.decode("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

}
