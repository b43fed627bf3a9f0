package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct
import com.lxj.xpopup.XPopup

/** Opens the app's guide pages: the widget tutorial page and the theme setup tutorial. */
object PageRouter {
    fun open(context: Context) {
        val intent = Intent(context, WidgetCourseAct::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun route(context: Context) = open(context)

    /** an intent that starts the app from outside it (a widget); the caller adds the page to open */
    fun buildIntent(context: Context): Intent =
        Intent(context, MyLauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** the theme setup tutorial over [activity] (it leads to the accessibility settings) */
    fun openThemeGuide(activity: Activity, cancelable: Boolean) {
        XPopup.Builder(activity).dismissOnBackPressed(cancelable).dismissOnTouchOutside(cancelable).asCustom(ThemeSetupTutorialDialog(activity)).show()
    }
}
