/*
 * Maps a border name to a PictureBorderEnum drawable and sets it on an ImageView, or clears the
 * view when there is no match.
 */
package unnamed

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum

/** 图片小组件的相框：按配置里的相框名找到相框图，放到相框层上（没有相框时清空） */
object BorderApplier {
    /**
     * The first enum entry whose borderName is equal wins; when no entry matches, the answer is
     * -1.
     */
    fun resolveBorderRes(widgetConfig: WidgetConfigEntity, borderName: String): Int =
        PictureBorderEnum.values().firstOrNull { it.borderName == borderName }?.resId ?: -1

    fun applyBorder(ivBorder: ImageView?, widgetConfig: WidgetConfigEntity, borderName: String) {
        // A null view ends the call without setting anything.
        ivBorder ?: return
        val resId = resolveBorderRes(widgetConfig, borderName)
        // Clearing the drawable on -1 keeps an old border from staying after a switch to an
        // unknown name.
        if (resId == -1) ivBorder.setImageDrawable(null) else ivBorder.setImageResource(resId)
    }
}
