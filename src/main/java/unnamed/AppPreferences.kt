package unnamed

import android.content.Context

/** A named SharedPreferences file (SplashConfigManager's consent store). */
class AppPreferences(context: Context, name: String) {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)
}
