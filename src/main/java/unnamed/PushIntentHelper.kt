/*
 * Handles push-notification entry. launchFromPush parses a JSON extra into a WidgetCustomBean and
 * picks the target page, falling back to the main page. If the target is main and MainActivity is
 * already started, it refreshes that activity. It then starts the page intent marked as coming
 * from push, and isFromPush reads that mark. showWidgetPush parses its content the same way and
 * pushes it to every widget.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object PushIntentHelper {
    @JvmField
    val EXTRA_FROM_PUSH =
        KeyedTextHelper.resolveText("")

    fun isFromPush(intent: Intent) =
        intent.getBooleanExtra(EXTRA_FROM_PUSH, false)

    fun launchFromPush(activity: Activity, intent: Intent) {
        val json = intent.getStringExtra(KeyedTextHelper.resolveText(""))
        // 解析失败时按主页处理
        val bean = try {
            GsonUtils.fromJson(json, WidgetCustomBean::class.java)
        } catch (e: Exception) {
            null
        }
        // A parsed bean without targetPage_2 also falls back to the main page.
        val tag = bean?.targetPage_2 ?: PageTag.MAIN
        if (tag == PageTag.MAIN && MainActivity.accessor.isStarted()) {
            PushMessageHandler.refreshMainActivity()
        }
        DeepLinkChecker.createPageIntent(activity, tag.id)
            .apply {
                putExtra(EXTRA_FROM_PUSH, true)
                putExtra(KeyedTextHelper.resolveText(""), true)
                // Assignment replaces any flags createPageIntent had set, leaving only
                // FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(this)
            }
    }

    /**
     * 根据推送内容刷新小组件
     */
    fun showWidgetPush(context: Context, content: String) {
        // Parse errors here are not caught and propagate to the caller.
        val bean = GsonUtils.fromJson(content, WidgetCustomBean::class.java)
        Widget4DynamicWallpaperManager.updateAllWidgets(context, WidgetBean().apply { customBean = bean })
    }
}
