/*
 * Declares the callbacks a widget editor uses for visibility, selected apps, icon, text, color,
 * margin, background and page settings. Every member has a default body, so an implementer
 * overrides only what it handles.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CurAppView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

interface WidgetCallback {

    fun hide() {}

    fun notifyDataChanged() {}

    fun setBackgroundEnabled(isLineBg: Boolean) {}

    fun onAppSelected(app: QuickStartAppBean) {}

    fun reset() {}

    fun setIconCorner(value: EditConfig.IconCorner) {}

    fun setLocked(locked: Boolean) {}

    fun onSave() {}

    fun setColor(color: ColorBean) {}


    fun setTitle(title: String) {}

    /**
     * This is the only member that returns a value. Callers must handle null, which any
     * implementation that does not override it returns.
     */
    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? = null

    fun setIconColumns(number: IconColumnNumBean) {}

    fun setTextSize(value: Int) {}

    /**
     * The default ignores both values. How type selects a margin is up to the implementer.
     */
    fun setMargin(type: Int, value: Int) {}

    fun setSpanCount(value: Int) {}

    fun setFontName(value: String) {}

    fun setShadowVisible(visible: Boolean) {}

    fun setItemListener(item: CurAppView.AppSelectListener) {}
    fun setPageIndex(currentPage: Int) {}

    fun setBackgroundChoice(choose: BackgroundColorChoose) {}

    fun dismiss() {}

    fun refresh() {}
}
