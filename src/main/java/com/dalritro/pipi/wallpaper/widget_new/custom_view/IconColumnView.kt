/*
 * Inflates a minus, value, plus row that steps an icon column count by one per tap, between the
 * bean's min and max. Each accepted tap updates curNum, the tvNum label and the shared
 * iconColumnNum bean, then passes that same bean to the listener. applyIconColumnNum swaps in a
 * caller's bean and resyncs the label without notifying anyone.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.widget_detail_icon_column.view.*

import unnamed.KeyedTextHelper

class IconColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    var iconColumnNum = IconColumnNumBean()
    /**
     * Taps step from this field, while the first label shows the bean's own curNum;
     * applyIconColumnNum sets both from one source.
     */
    var curNum = 4
    var listener: OnColumnChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column, this)
        refreshNumView()
        initListener()
        initData()
    }

    private fun initListener() {
        tvSub.setOnClickListener {
            val tempNum = curNum - 1
            // Example: curNum 1 with min 1 gives tempNum 0, so the tap is dropped and the listener
            // is not called.
            if (tempNum < iconColumnNum.min) return@setOnClickListener
            curNum = tempNum
            tvNum.text = "$curNum"
            iconColumnNum.curNum = curNum
            listener?.onChanged(iconColumnNum)
        }
        tvAdd.setOnClickListener {
            val tempNum = curNum + 1
            if (tempNum > iconColumnNum.max) return@setOnClickListener
            curNum = tempNum
            tvNum.text = "$curNum"
            iconColumnNum.curNum = curNum
            listener?.onChanged(iconColumnNum)
        }
    }

    private fun initData() {}

    fun applyIconColumnNum(bean: IconColumnNumBean) {
        Tag.showLogInfo(KeyedTextHelper.decode("") + bean)
        iconColumnNum = bean
        curNum = bean.curNum
        tvNum.text = "$curNum"
    }

    private fun refreshNumView() {
        tvNum.text = "${iconColumnNum.curNum}"
    }

    interface OnColumnChangeListener {
        fun onChanged(columnNum: IconColumnNumBean)
    }
}
