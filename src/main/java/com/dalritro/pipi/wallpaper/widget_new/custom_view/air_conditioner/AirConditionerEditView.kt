/*
 * Links an EditConfig.AirConditioner to a switch and three text buttons. config.control sets
 * whether the switch is enabled and config.effect sets whether it is checked. A user toggle writes
 * effect back to the config and calls onAirConditionerChanged. The three buttons only forward
 * their taps to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The air conditioner widget's settings: whether its blowing effect plays (switchable only when
 * the config allows it), a preview of the cold effect, and the two other sizes of the widget.
 */
class AirConditionerEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var listener: AirConditionerListener? = null
    private var config: EditConfig.AirConditioner? = null
    /**
     * Set during bindAirConditioner so that setting isChecked from the config is not treated as a
     * user change.
     */
    private var binding = false
    private val swEffect: CompoundButton

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_detail_air_conditioner, this)
        swEffect = findViewById(R.id.swAirConditionerEffect)
        swEffect.setOnCheckedChangeListener { _, checked ->
            val bean = config ?: return@setOnCheckedChangeListener
            if (binding) return@setOnCheckedChangeListener
            bean.effect = checked
            listener?.onAirConditionerChanged(checked)
        }
        // These taps reach the listener whether or not a config has been bound.
        findViewById<TextView>(R.id.tvColdEffect).setOnClickListener { listener?.onColdEffectClicked() }
        findViewById<TextView>(R.id.tvAirConditioner42).setOnClickListener { listener?.onAirConditioner42Clicked() }
        findViewById<TextView>(R.id.tvAirConditioner22).setOnClickListener { listener?.onAirConditioner22Clicked() }
    }

    fun bindAirConditioner(config: EditConfig.AirConditioner) {
        this.config = config
        binding = true
        // When control is false the switch is disabled, so the user cannot change effect from
        // here.
        swEffect.isEnabled = config.control
        swEffect.isChecked = config.effect
        binding = false
    }

    interface AirConditionerListener {
        fun onAirConditionerChanged(auto: Boolean)
        fun onAirConditioner42Clicked()
        fun onAirConditioner22Clicked()
        fun onColdEffectClicked()
    }
}
