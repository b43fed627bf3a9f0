package unnamed

import androidx.fragment.app.Fragment

/** One bottom tab of MainActivity: its title, its page and its two icons. */
class TabItem {
    var title: String = ""
    var fragment: Fragment? = null
    var iconSelected: Int = 0
    var iconUnselected: Int = 0

    val selectedIcon: Int
        get() = iconSelected

    val unselectedIcon: Int
        get() = iconUnselected
}
