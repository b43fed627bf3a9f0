/*
 * Drives the classic and new widgets from a one-second timer and handles style changes chosen in
 * the app. Tick 0, 60 and 120 also refresh device status, while tick 59 does not. Replacing a
 * style and pinning a new widget both go through WidgetStore. Pinning parks the chosen bean there
 * first, so the next widget that gets added picks it up.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.dalritro.pipi.wallpaper.widget.AddWidgetReceiver
import com.dalritro.pipi.wallpaper.widget.AddWidgetRequestCode
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

/** The widget service's one-second timer: each tick redraws the classic widgets; once a minute the widgets re-read the device status. */
object WidgetManager {
    fun onTimerTick(tick: Int) {
        MyAppWidgetHelper.updateAppWidgetByTimer()
        if (tick % 60 == 0) {
            NewAppWidgetManager.refreshDeviceStatus()
        }
    }

    /** 把我的挂件里选中的款式换到桌面上已有的小组件 [appWidgetId] 上 */
    fun replaceWidget(context: Context, appWidgetId: Int, bean: WidgetBean) {
        // WidgetStore keys saved beans by appWidgetId, so the bean must carry the target id before
        // it is stored.
        bean.appWidgetId = appWidgetId
        WidgetStore.replaceWidget(context, bean)
    }

    /** 请求把挂件加到桌面（8.0 起）；加好后由小组件按这个款式显示 */
    fun requestPinWidget(context: Context, bean: WidgetBean, callback: Callback3<Int>?) {
        // Pinning needs Android 8.0. On older systems, or with launchers that cannot pin, the
        // method returns quietly and never calls the callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(AppWidgetManager::class.java)
        if (!manager.isRequestPinAppWidgetSupported) return
        // Four or more columns pick the week widget; fewer pick the icon widget. For example,
        // colNum 4 gives WEEK and AppWeekWidget, and colNum 2 gives ICON and AppIconWidget.
        val request = if (bean.colNum >= 4) AddWidgetRequestCode.WEEK else AddWidgetRequestCode.ICON
        val provider = if (bean.colNum >= 4) AppWeekWidget::class.java else AppIconWidget::class.java
        // This must happen before the request, so that WidgetStore.updateWidget can give this bean
        // to the widget the launcher adds.
        WidgetStore.setPendingBean(bean)
        val success = PendingIntent.getBroadcast(
            context, request.code,
            Intent(context, AddWidgetReceiver::class.java).putExtra(AddWidgetReceiver.EXTRA_CODE, request.code),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // A true result only means the launcher accepted the request. It does not mean the user
        // placed the widget, so 200 reports only that.
        if (manager.requestPinAppWidget(ComponentName(context, provider), null, success)) {
            callback?.call(200)
        }
    }
}
