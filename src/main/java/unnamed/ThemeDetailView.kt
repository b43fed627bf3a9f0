package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** The theme detail page as ThemePresenter sees it: it is handed the theme it shows. */
interface ThemeDetailView {
    fun renderTheme(themeBean: ThemeBean)
    fun onItemLoaded(itemType: Int)
}
