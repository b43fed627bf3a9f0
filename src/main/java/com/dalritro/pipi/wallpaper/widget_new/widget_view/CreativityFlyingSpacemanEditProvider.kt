/*
 * Builds the edit preview for the flying spaceman creativity widget. It uses a single layout whose
 * only editable parts are background colour and alpha on the bg image. Edits go through
 * setBackgroundColor and setAlpha into the lazily parsed config, which getEditConfigs and
 * getConfigJson then read back. Default values for the widget code serve both as the parse
 * fallback and as the background image shown by the fallback lambda.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.WidgetConfigEntity

class CreativityFlyingSpacemanEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseWidgetView(
        widgetConfig
    ){
    private val configLazy = lazy {
        this.widgetConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.of(this.widgetConfig.code)
    }
    private val config: CreativityConfig = CreativityConfig.of(this.widgetConfig.code)
    override fun getConfigJson(): String {
        return GsonUtils.toJson(configLazy.value)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(configLazy.value.backgroundColor),
            EditConfig.Alpha(configLazy.value.alpha)
        )
    }

    /**
     * Whatever the category, the result is this one layout, because else is the only branch.
     */
    override fun getLayoutRes(category: String): Int {
        when (category) {
            else -> {
                return R.layout.layout_widget_creativity_flying_spaceman_22_1
            }
        }
    }

    /**
     * Re-applies the stored background and alpha; the views come from the layout already inflated
     * into container.
     */
    override fun bindView(context: Context) {
        setBackgroundColor(configLazy.value.backgroundColor)
        setAlpha(configLazy.value.alpha)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        configLazy.value.backgroundColor = choose
        val bg = container.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        // If the helper runs this lambda, bg shows the code's default background resource.
        BackgroundColorApplier.applyBackgroundColor(container.context, bg, choose) {
            bg.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun setAlpha(value: Int) {
        configLazy.value.alpha = value
        val target = container.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        AlphaSetter.setAlpha(target, value)
    }

}
