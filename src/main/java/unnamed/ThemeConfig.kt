package unnamed

import com.blankj.utilcode.util.SPUtils

/** Settings of the theme pages: the theme list's hint dialog is shown once. */
object ThemeConfig {
    private const val KEY_LIST_HINT_SHOWN = "theme_list_hint_shown"

    /** true the first time it is asked, and from then on false */
    fun checkShowHint(): Boolean {
        val sp = SPUtils.getInstance()
        if (sp.getBoolean(KEY_LIST_HINT_SHOWN, false)) return false
        sp.put(KEY_LIST_HINT_SHOWN, true)
        return true
    }
}
