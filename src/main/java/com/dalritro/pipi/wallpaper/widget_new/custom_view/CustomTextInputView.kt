/*
 * bindText fills the title, sets a length filter from config.maximum and shows the stored text.
 * After that, every edit is copied into config.text and passed to the listener. The binding flag
 * stops bindText's own setText from being written back or reported.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The text a widget shows, typed by the user: the config's title above an input limited to the
 * config's maximum length; each change is written into the config and reported.
 */
class CustomTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var listener: CustomTextListener? = null
    private var config: EditConfig.CustomText? = null
    /**
     * True only during bindText, so the change event from its setText is ignored.
     */
    private var binding = false

    private val tvTitle: TextView
    private val etText: EditText

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_text_input, this)
        tvTitle = findViewById(R.id.tvCustomTextTitle)
        etText = findViewById(R.id.etCustomText)
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Before the first bindText there is no config, so edits are neither stored nor
                // reported.
                val bean = config ?: return
                if (binding) return
                bean.text = s?.toString() ?: ""
                listener?.onTextChanged(bean)
            }
        })
    }

    fun bindText(config: EditConfig.CustomText) {
        this.config = config
        binding = true
        tvTitle.text = config.title
        // Replaces any earlier filters. TextView filters also apply to setText, so stored text
        // longer than maximum is cut, and a maximum of 0 allows no text.
        etText.filters = arrayOf(InputFilter.LengthFilter(config.maximum))
        etText.setText(config.text)
        binding = false
    }

    interface CustomTextListener {
        fun onTextChanged(bean: EditConfig.CustomText)
    }
}
