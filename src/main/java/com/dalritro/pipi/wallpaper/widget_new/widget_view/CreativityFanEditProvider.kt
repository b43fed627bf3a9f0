/*
 * Builds the edit preview for fan-style creativity widgets. It picks a preview layout by category,
 * fills three stacked fan images according to the widget code, and applies background colour and
 * alpha. The shared state is configLazy: setBackgroundColor and setAlpha write into it,
 * getEditConfigs reports its current values, and getConfigJson serialises it, so edits made
 * through the setters appear in the returned JSON. bindView and the setters look up views in
 * container, so the layout must already be inflated there; the image lookups are typed non-null.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

class CreativityFanEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseWidgetView(
        widgetConfig
    ){
    /**
     * Parsed from the stored widget config on first access. If parsing yields null, it falls back
     * to the defaults for this widget code. Both setters mutate this one instance in place.
     */
    private val configLazy = lazy {
        this.widgetConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.of(this.widgetConfig.code)
    }
    /**
     * Defaults for the widget code, built eagerly and never changed afterwards. This file reads it
     * only for the fallback background resource in setBackgroundColor.
     */
    private val config: CreativityConfig = CreativityConfig.of(this.widgetConfig.code)
    override fun getConfigJson(): String {
        return GsonUtils.toJson(configLazy.value)
    }

    override fun getStyleName(): String {
        return KeyedTextHelper.decode("")
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(configLazy.value.backgroundColor),
            EditConfig.Alpha(configLazy.value.alpha)
        )
    }

    /**
     * Only the Creativity_Fan3_22 category gets the second preview layout. Every other category,
     * Fan1 and Fan2 included, gets the first.
     */
    override fun getLayoutRes(category: String): Int {
        when (category) {
            WidgetType.Creativity_Fan3_22.code -> {
                return R.layout.layout_widget_creativity_fan_22_2_preview
            }

            else -> {
                return R.layout.layout_widget_creativity_fan_22_1_preview
            }
        }
    }

    override fun bindView(context: Context) {
        val ivFanBase = container.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = container.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = container.findViewById<ImageView>(R.id.ivFanLayer)
        // Each variant supplies its own base, fan and layer images. Any code other than Fan3 or
        // Fan2 falls through to the Fan1 set.
        when (widgetConfig.code) {
            WidgetType.Creativity_Fan3_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
            }
            WidgetType.Creativity_Fan2_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
            }
            else -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }
        // Replays the saved values through the setters, which write the same values back into
        // configLazy and update the views.
        setBackgroundColor(configLazy.value.backgroundColor)
        setAlpha(configLazy.value.alpha)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        configLazy.value.backgroundColor = choose
        val bg = container.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        // The lambda sets the default background drawable from config, not from choose. Whether
        // and when it runs is up to applyBackgroundColor.
        BackgroundColorApplier.applyBackgroundColor(container.context, bg, choose) {
            bg.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun setAlpha(value: Int) {
        configLazy.value.alpha = value
        val target = container.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        AlphaSetter.setAlpha(target, value)
    }

    override fun startLayoutAnimation() {
        // The nullable lookup and safe call mean that a layout without fanFrameLayout simply
        // schedules no animation.
        val fanFrameLayout =
            container.findViewById<FrameLayout?>(R.id.fanFrameLayout)
        fanFrameLayout?.scheduleLayoutAnimation()
    }
}
