package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** The theme details page as ThemePresenter sees it: it is handed the theme it asked for. */
interface ThemeDetailView {
    fun renderTheme(themeBean: ThemeBean)
    fun onItemLoaded(itemType: Int)
}
