/*
 * Editing view for a one-image widget. Its settings object is parsed from the entity once, or made
 * fresh for the entity's code when parsing gives null. The update methods write each choice into
 * that object and apply it to the ivBg image. configJson serialises the same object, so saving
 * keeps the edits.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/** 创意图片类（灵签、圣诞图片）的编辑视图：一张图，可改背景与透明度 */
class CreativityPictureEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {
    private val config: CreativityConfig by lazy {
        entity.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.create(entity.code)
    }

    override fun getPreviewLayoutRes(code: String): Int = R.layout.wrt_xpanel_cute

    override fun configJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun bindWidget(context: Context) {
        // Replays the stored values through the update methods to draw the saved state.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val bg = widgetView().findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        // The lambda clears ivBg's image; the applier decides when to run it.
        BackgroundColorApplier.applyBackgroundColor(widgetView().context, bg, choose) { bg.setImageDrawable(null) }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        AlphaSetter.setAlpha(widgetView().findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg), alpha)
    }
}
