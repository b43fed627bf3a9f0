package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** The theme list page as ThemePresenter sees it: it is handed each page of themes of its tab. */
interface ThemeView {
    fun showThemeList(list: ArrayList<ThemeBean>)
    fun onPositionChanged(position: Int)
}
