package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureTabHelper
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

/**
 * The bottom tabs of MainActivity. In the nature style (AppStateManager.isLoggedIn) they come from
 * the INatureTabHelper provider that ARouter finds; otherwise home, themes, widgets and mine.
 */
object MainTabManager {

    @JvmStatic
    fun tabBeans(): List<TabItem> {
        if (AppStateManager.isLoggedIn()) {
            val helper = ARouter.getInstance().navigation(INatureTabHelper::class.java)
            if (helper != null) return helper.getTabs()
        }
        val res = MainApplication.instance.resources
        return listOf(
            tab(res.getString(R.string.start_tab_home), MainFragment(), R.drawable.start_tab_home_on, R.drawable.start_tab_home_off),
            tab(res.getString(R.string.start_tab_theme), ThemeFragment(), R.drawable.start_tab_theme_on, R.drawable.start_tab_theme_off),
            tab(res.getString(R.string.start_tab_widget), WidgetFragment(), R.drawable.start_tab_widget_on, R.drawable.start_tab_widget_off),
            tab(res.getString(R.string.start_tab_mine), MineFragment(), R.drawable.start_tab_mine_on, R.drawable.start_tab_mine_off),
        )
    }

    /** The tab to select: the one last selected, when the list still has it, else the first. */
    @JvmStatic
    fun currentIndex(tabs: List<TabItem>): Int {
        val index = MainActivity.getCurrentTabIndex()
        return if (index in tabs.indices) index else 0
    }

    private fun tab(title: String, fragment: androidx.fragment.app.Fragment, on: Int, off: Int) = TabItem().apply {
        this.title = title
        this.fragment = fragment
        iconSelected = on
        iconUnselected = off
    }
}
