package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog

/** Opens the app's guide pages. */
object PageRouter {
    /** the theme setup tutorial over [activity] (it leads to the accessibility settings) */
    fun openThemeGuide(activity: Activity, cancelable: Boolean) {
        DialogBuilder.Builder(activity).setCancelable(cancelable).setContent(ThemeSetupTutorialDialog(activity)).show()
    }
}
