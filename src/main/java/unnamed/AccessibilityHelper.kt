package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system pages where the user grants the accessibility service and the overlay
 * permission that the overlays (text lock, decorations, island, widgets) need.
 */
object AccessibilityHelper {

    fun openAccessibilitySettings(context: Context) {
        start(context, Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
    }

    fun openFloatGuide(context: Context) {
        start(context, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))
    }

    fun openAccessibleGuide(context: Context) = openAccessibilitySettings(context)

    fun open(context: Context) = openAccessibilitySettings(context)

    fun openSettings(context: Context) = openAccessibilitySettings(context)

    fun openAccessibility(context: Context, fromGuide: Boolean = false) = openAccessibilitySettings(context)

    fun navigate(context: Context) = openAccessibilitySettings(context)

    fun openPage(context: Context) = openAccessibilitySettings(context)

    fun openGuide(context: Context) = openAccessibilitySettings(context)

    fun showGuide(context: Context) = openAccessibilitySettings(context)

    fun showAccessibilityGuide(context: Context) = openAccessibilitySettings(context)

    fun showTutorial(context: Context) = openAccessibilitySettings(context)

    fun showPermissionDialog(context: Context) = openAccessibilitySettings(context)

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
