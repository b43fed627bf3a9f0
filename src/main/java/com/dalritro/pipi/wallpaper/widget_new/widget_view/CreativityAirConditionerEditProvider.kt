/*
 * Drives the edit preview of the air-conditioner widget in two variants chosen by widget code. The
 * 42 code renders an AirConditionerView from an AirConditionerConfig, and other codes render a
 * layout holding an AirConditionerControlView backed by a CreativityConfig. The config is parsed
 * from the widget entity on first use. The apply callbacks write edits into it and push them to
 * the view, and serializeConfig turns it back into JSON. A single in-memory
 * AirConditionerWidgetState is replaced by click handlers in the 22 variant, and trackConfig
 * reports the effect flag for the 42 variant only.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

class CreativityAirConditionerEditProvider(widget: WidgetConfigEntity) : BaseWidgetView(widget) {

    /**
     * Resolved once on first access, so the widget code at that moment fixes which config type is
     * used. If parsing returns null, a default built from the code is used instead. Both types
     * expose alpha and backgroundColor, which later methods read and write without casting.
     */
    private val config by lazy {
        if (widgetConfig().code == WidgetType.Creativity_AirConditioner_42.code) {
            widgetConfig().parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.create(widgetConfig().code)
        } else {
            widgetConfig().parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(widgetConfig().code)
        }
    }

    /**
     * Starts as a default state and is never written into config, so serializeConfig output does
     * not include it.
     */
    private var state = AirConditionerWidgetState()

    /**
     * Serializes the same lazily parsed object that the apply methods mutate, so edits made
     * earlier appear in the JSON.
     */
    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        // Stored in config so that the next serializeConfig and getEditConfigs calls see the new
        // value.
        config.alpha = alpha
        // The view itself is used only for the 42 code with an AirConditionerView root. Every
        // other case looks up controlView by id inside the inflated layout.
        if (widgetConfig().code == WidgetType.Creativity_AirConditioner_42.code && widgetView() is AirConditionerView) {
            (widgetView() as AirConditionerView).setAlpha(alpha)
        } else {
            widgetView().findViewById<AirConditionerControlView>(R.id.controlView).setAlpha(alpha)
        }
    }

    override fun applyBackgroundColor(backgroundColor: BackgroundColorChoose) {
        super.applyBackgroundColor(backgroundColor)
        config.backgroundColor = backgroundColor
        if (widgetConfig().code == WidgetType.Creativity_AirConditioner_42.code && widgetView() is AirConditionerView) {
            (widgetView() as AirConditionerView).setBackground(backgroundColor)
        } else {
            widgetView().findViewById<AirConditionerControlView>(R.id.controlView).setBackground(backgroundColor)
        }
    }

    override fun applyEffect(effect: Boolean) {
        super.applyEffect(effect)
        // The effect flag exists only on AirConditionerConfig, so for any other code the passed
        // value goes no further than the base call.
        if (widgetConfig().code == WidgetType.Creativity_AirConditioner_42.code && config is AirConditionerConfig) {
            (config as AirConditionerConfig).effect = effect
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The 42 variant offers the effect toggle, seeded from the stored flag, with control off.
        // Other codes offer control with effect off. Both lists end with background colour and
        // alpha editors seeded from config.
        return if (widgetConfig().code == WidgetType.Creativity_AirConditioner_42.code) {
            val hasEffect = if (config is AirConditionerConfig) (config as AirConditionerConfig).effect else false
            listOf(
                EditConfig.AirConditioner(control = false, effect = hasEffect),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )
        } else {
            listOf(
                EditConfig.AirConditioner(control = true, effect = false),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )
        }
    }

    override fun bindWidget(context: Context) {
        // The 42 branch pushes state, background and alpha and then calls refresh. The 22 branch
        // pushes the same values and wires the buttons. A code matching neither branch gets no
        // binding here.
        if (widgetConfig().code == WidgetType.Creativity_AirConditioner_42.code && widgetView() is AirConditionerView) {
            (widgetView() as AirConditionerView).run {
                setState(state)
                setBackground(config.backgroundColor)
                setAlpha(config.alpha)
                refresh()
            }
        } else if (widgetConfig().code == WidgetType.Creativity_AirConditioner_22.code) {
            widgetView().findViewById<AirConditionerControlView>(R.id.controlView).let { view ->
                view.setState(state)
                view.setBackground(config.backgroundColor)
                view.setAlpha(config.alpha)

                // Button lookups are null-safe, so a layout without one of these buttons just
                // leaves that listener unset.
                val rootView = widgetView().findViewById<FrameLayout>(com.telvalio.tcbz.R.id.rootView)
                rootView.findViewById<ImageView>(R.id.ivState)?.setOnClickListener {
                    // The power toggle always yields a state, so it is assigned without a null
                    // check.
                    state = AirConditionerWidgetManager.instance.withToggledPower(state)
                    view.setState(state)
                }
                rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivMode)?.setOnClickListener {
                    // When the manager returns null, the handler returns early, leaving both state
                    // and the view unchanged. The handlers below follow the same pattern.
                    val s = AirConditionerWidgetManager.instance.withToggledMode(state) ?: return@setOnClickListener
                    state = s
                    view.setState(state)
                }
                rootView.findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
                    val s = AirConditionerWidgetManager.instance.withIncreasedTemperature(state) ?: return@setOnClickListener
                    state = s
                    view.setState(state)
                }
                rootView.findViewById<ImageView>(R.id.ivReduce)?.setOnClickListener {
                    val s = AirConditionerWidgetManager.instance.withDecreasedTemperature(state) ?: return@setOnClickListener
                    state = s
                    view.setState(state)
                }
                rootView.findViewById<ImageView>(R.id.ivSpeed)?.setOnClickListener {
                    val s = AirConditionerWidgetManager.instance.withNextWindSpeed(state) ?: return@setOnClickListener
                    state = s
                    view.setState(state)
                }
                rootView.findViewById<ImageView>(R.id.ivSweep)?.setOnClickListener {
                    val s = AirConditionerWidgetManager.instance.withToggledWindDirection(state) ?: return@setOnClickListener
                    state = s
                    view.setState(state)
                }
            }
        }
    }

    /**
     * The 42 code gets the full preview layout. Every other code, including 22, gets the control
     * preview that contains controlView.
     */
    override fun getLayoutRes(code: String): Int {
        return if (code == WidgetType.Creativity_AirConditioner_42.code) {
            R.layout.view_widget_creativity_air_conditioner_preview
        } else {
            R.layout.view_widget_creativity_air_conditioner_control_preview
        }
    }

    override fun trackConfig() {
        super.trackConfig()
        // Only the 42 variant holding an AirConditionerConfig reports anything beyond the base
        // tracking.
        if (widgetConfig().code != WidgetType.Creativity_AirConditioner_42.code) return
        val config = (config as? AirConditionerConfig) ?: return
        // The position value sent with the event is chosen by the effect flag.
        val effectState = KeyedTextHelper.decode(if (config.effect) "" else "")
        EventTracker.apply {
            // posName and fromItemSrc fall back to empty strings when there is no current detail
            // holder, activity reference or unlock way.
            track(
                KeyedTextHelper.decode(""),
                buildEvent(
                    name = KeyedTextHelper.decode(""),
                    p1 = KeyedTextHelper.decode(""),
                    p1v = KeyedTextHelper.decode(""),
                    pos = effectState,
                    posName = WidgetDetailAct.currentHolder?.unlockWay ?: "",
                    fromItemSrc = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                    widgetType = widgetConfig().code,
                )
            )
        }
    }
}
