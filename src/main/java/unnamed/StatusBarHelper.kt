/*
 * Sets status-bar appearance on activity and dialog windows, choosing flags by SDK level. On
 * Lollipop and later it sets layout flags, system-bar background drawing and a status-bar colour.
 * On KitKat it only adjusts the translucent-status flag, and below KitKat the activity methods do
 * nothing. The status-bar height is looked up once by reflection and cached in the object for
 * later calls.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarHelper {
  /**
   * Cached pixel height; 0 means not yet read or a failed read, so the lookup is tried again on
   * the next call.
   */
  private var statusBarHeight = 0


  private fun readStatusBarHeight(resources: Resources?): Int {
    // Null resources skip the lookup and return the current cache, which is 0 until one read
    // succeeds.
    if (statusBarHeight<=0 && resources != null) {
      try {
        // Loads a class named by a resolved text, instantiates it and parses one public field's
        // value as the dimension resource id passed to getDimensionPixelSize.
        val c = Class.forName(StringDecoder.resolveText(""))
        val obj = c.newInstance()
        val field = c.getField(StringDecoder.resolveText(""))
        val x = Integer.parseInt(field[obj].toString())
        statusBarHeight = resources.getDimensionPixelSize(x)
      } catch (e1: Exception) {
        e1.printStackTrace()
      }

    }
    return statusBarHeight
  }


  /**
   * A null activity or window makes this a no-op. On Lollipop and later the status bar is black
   * and laid out fullscreen. On KitKat the translucent flag is only cleared.
   */
  fun setTransparentStatusBar(activity: Activity?) {
    if (activity==null) return
    val window = activity.window ?: return
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt>=Build.VERSION_CODES.LOLLIPOP) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      window.decorView.systemUiVisibility = (0x00000100
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor= Color.BLACK
    } else if (sdkInt>=Build.VERSION_CODES.KITKAT) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
  }

  /**
   * Unlike setTransparentStatusBar, this adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Its KitKat branch
   * adds the translucent flag instead of clearing it.
   */
  fun setStatusBarColor(
    activity: Activity?,
    statusBarColor: Int
  ) {
    if (activity==null) return
    val window = activity.window ?: return
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt>=Build.VERSION_CODES.LOLLIPOP) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      window.decorView.systemUiVisibility = (0x00000100
          or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = statusBarColor
    } else if (sdkInt>=Build.VERSION_CODES.KITKAT) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
  }

  /**
   * dialog.window!! throws if the dialog has no window. Every version below Lollipop, including
   * pre-KitKat, gets the translucent flag.
   */
  fun setDialogTransparent(dialog: Dialog) {
    val window: Window
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
      window = dialog.window!!
      window.decorView.systemUiVisibility = (0x00000100
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = Color.TRANSPARENT
    } else {
      window = dialog.window!!
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
  }

  /**
   * Returns 0 below KitKat without reading or changing the cache.
   */
  fun getStatusBarHeight(resources: Resources?): Int {
    return if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
      StatusBarHelper.readStatusBarHeight(resources)
    else 0
  }

  /**
   * 设置透明状态栏，light 为 true 时使用浅色图标，否则使用深色图标
   */
  fun setLightStatusBar(activity: Activity?, light: Boolean) {
    // With light set to true, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is left out. With false it is added,
    // and SystemUiUtils.setLightStatusBar is also called when ConfigFlags.isLightStatusBarEnabled
    // is true. Both paths end with a transparent bar.
    if (activity==null) return
    val window = activity.window ?: return
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt>=Build.VERSION_CODES.LOLLIPOP) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      if (light) {
        window.decorView.systemUiVisibility = (0x00000100
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
      } else {
        window.decorView.systemUiVisibility = (0x00000100
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        if (ConfigFlags.isLightStatusBarEnabled) {
          SystemUiUtils.setLightStatusBar(activity, true)
        }
      }
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = Color.TRANSPARENT
    } else if (sdkInt>=Build.VERSION_CODES.KITKAT) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
  }
}
