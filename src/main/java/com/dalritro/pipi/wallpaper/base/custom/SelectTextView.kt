/*
 * Text view that acts as a switch by swapping its background between two drawables, which are read
 * from XML attributes with built-in defaults.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close
    private var checked = false

    /**
     * 扩展属性
     */
    init {
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        openRes = mTypedArray.getResourceId(2, R.mipmap.ic_common_switch_open)
        closeRes = mTypedArray.getResourceId(1, R.mipmap.ic_common_switch_close)
        // The checked value from XML is stored, but no background is applied until setCheck is
        // called.
        checked = mTypedArray.getBoolean(0, false)
        mTypedArray.recycle()
    }


    /**
     * Updates the state and the background together; isChecked reads the same field.
     */
    fun setCheck(checked: Boolean) {
        this.checked = checked
        if (checked)
            setBackgroundResource(openRes)
        else setBackgroundResource(closeRes)
    }

    fun isChecked() = checked
}
