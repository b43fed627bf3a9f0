/*
 * A two-option gender picker built on a RadioGroup. It reports the boy button as 0 and any other
 * checked button as 1. checkedId remembers the last reported choice, so the listener fires only on
 * a real change and ignores the cleared state (-1). setGender updates checkedId before calling
 * check, so restoring a saved gender is not echoed back to listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class StudentGenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Lazy, so the lookup runs after init has inflated the layout.
     */
    private val radioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }
    var listener: OnGenderSelectedListener? = null
    /**
     * Because this starts at rbBoy, checking rbBoy before any other button reports nothing.
     */
    private var checkedId = R.id.rbBoy

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, _ ->
            val selectedId = group.checkedRadioButtonId
            if (selectedId != -1 && selectedId != this.checkedId) {
                this.checkedId = selectedId
                listener?.onGenderChanged(if (selectedId == R.id.rbBoy) 0 else 1)
            }
        }
    }

    fun setGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        // A gender of 0 maps to rbBoy and every other value maps to rbGril. For example, a gender
        // of 2 shows as rbGril.
        checkedId = if (gender.gender == 0) R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedId)
    }

    interface OnGenderSelectedListener {
        fun onGenderChanged(gender: Int)
    }
}
