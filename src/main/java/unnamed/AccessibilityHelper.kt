package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

/**
 * Where the overlays (text lock, decorations, island, widgets) send the user to grant the accessibility
 * service: the callers that ask for a guide or tutorial get the app's permission tutorials
 * ([Course4DecorateAct]), those that ask for the settings get the system accessibility settings.
 */
object AccessibilityHelper {

    fun openAccessibilitySettings(context: Context) {
        start(context, Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
    }

    fun openFloatGuide(context: Context) = showTutorial(context)

    fun openAccessibleGuide(context: Context) = showTutorial(context)

    fun open(context: Context) = openAccessibilitySettings(context)

    fun openSettings(context: Context) = openAccessibilitySettings(context)

    fun openAccessibility(context: Context, fromGuide: Boolean = false) = showTutorial(context)

    fun navigate(context: Context) = showTutorial(context)

    fun openPage(context: Context) = showTutorial(context)

    fun openGuide(context: Context) = showTutorial(context)

    fun showGuide(context: Context) = showTutorial(context)

    fun showAccessibilityGuide(context: Context) = showTutorial(context)

    fun showTutorial(context: Context) = start(context, Intent(context, Course4DecorateAct::class.java))

    fun showPermissionDialog(context: Context) = showTutorial(context)

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
