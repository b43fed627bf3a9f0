/*
 * Draws the XPanel home-screen widget. It inflates a layout chosen by widget code and applies the
 * stored config through XPanelIOSStyleLogic. It then captures the view as a bitmap and pushes it
 * through RemoteViews to AppWidgetManager. performUpdate must run first, because refreshViews does
 * nothing until a Context is stored. EventBus messages on the main thread trigger a redraw when
 * one of their items matches a key checked for that widget code.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelWidgetProvider(widgetId: Int, entity: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, entity) {

    /**
     * Set in performUpdate and reused by later event-driven refreshes.
     */
    private var context: Context? = null
    private val logic = XPanelIOSStyleLogic()

    /**
     * Returns quietly when no Context is stored yet.
     */
    private fun refreshViews() {
        val context = context ?: return
        val layoutInflater = LayoutInflater.from(context)
        val xPanelConfig: XPanelConfig
        // Any code other than the two XPanel types falls back to the colour layout.
        val view: View = if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            layoutInflater.inflate(R.layout.view_widget_xpanel_color_42_1, null)
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            layoutInflater.inflate(R.layout.view_widget_xpanel_applewatch_22_1, null)
        } else {
            layoutInflater.inflate(R.layout.view_widget_xpanel_color_42_1, null)
        }

        // A config that is missing or cannot be parsed falls back to a default: a code-based
        // default for the colour widget, and an empty XPanelAppleWatchConfig otherwise.
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            xPanelConfig = widgetInfo.parseConfig(XPanelConfig::class.java)
                ?: XPanelConfig.createDefault(widgetInfo.code)
        } else {
            xPanelConfig = widgetInfo.parseConfig(XPanelAppleWatchConfig::class.java)
                ?: XPanelAppleWatchConfig()
        }
        // Text views are collected before the refresh and colour calls run on that view.
        logic.collectTextViews(view)
        logic.refreshAll(view, widgetInfo)
        logic.updateBackgroundColor(view, xPanelConfig.backgroundColor, widgetInfo)
        logic.updateBackgroundImage(view, xPanelConfig.alpha)
        logic.updateTextColor(view, xPanelConfig.textColor, widgetInfo)
        // The colour widget shows the drawn view as a single bitmap. Four transparent click areas
        // start the component intent, the default view intent and shortcuts to two app packages
        // from AppEnum. A tap on the root opens the widget's own pending intent.
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val remoteViews: RemoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_color_42_1)
            val widgetBitmap = WidgetUtils.captureRoundedWidgetBitmap(view, widgetInfo)
            remoteViews.setImageViewBitmap(
                R.id.bg,
                widgetBitmap
            )
            WidgetUtils.setClickIntent(
                remoteViews,
                context,
                R.id.click1,
                widgetId,
                WidgetUtils.createComponentIntent()
            )
            WidgetUtils.setClickIntent(
                remoteViews,
                context,
                R.id.click2,
                widgetId,
                WidgetUtils.createDefaultViewIntent()
            )
            WidgetUtils.setClickIntent(
                remoteViews,
                context,
                R.id.click3,
                widgetId,
                WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )
            WidgetUtils.setClickIntent(
                remoteViews,
                context,
                R.id.click4,
                widgetId,
                WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
            )
            remoteViews.setOnClickPendingIntent(R.id.rootView,createPendingIntent(context,widgetId))
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(widgetId, remoteViews)

        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // Only the watch-dial widget draws an avatar, and it does so before the bitmap is
            // captured so the avatar appears in it.
            logic.updateAvatar(view, xPanelConfig, widgetInfo)
            val remoteViews =
                createRemoteViews(context, R.layout.layout_widget_xpanel_applewatch_22_1)
            val widgetBitmap = WidgetUtils.captureRoundedWidgetBitmap(view, widgetInfo)
            remoteViews.setImageViewBitmap(R.id.bg, widgetBitmap)
            // The text clocks stay live in the RemoteViews rather than in the bitmap, so they are
            // coloured directly. When the configured text colour is disabled, they use white.
            val textColor =
                if (!xPanelConfig.textColor.disable) xPanelConfig.textColor.color else Color.WHITE
            remoteViews.setTextColor(R.id.textClock1, textColor)
            remoteViews.setTextColor(R.id.textClock2, textColor)
            remoteViews.setTextColor(R.id.textClock3, textColor)
            remoteViews.setOnClickPendingIntent(R.id.rootView,createPendingIntent(context,widgetId))
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
        }
    }

    /**
     * Stores the Context and redraws. The appWidgetManager, widgetInfo and config parameters are
     * not used here.
     */
    override fun performUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo, config: WidgetConfigEntity
    ) {
        this.context = context
        refreshViews()
    }

    /**
     * Runs on the main thread for each ChangeList event, but only on instances that EventBus has
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(po: ChangeList) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {

            // A redraw happens once for each matching item, so several matching items in one event
            // redraw several times.
            for (s in po.items) {
                if (s == KeyedTextHelper.resolveText("") || s == KeyedTextHelper.resolveText("")
                    || s == KeyedTextHelper.resolveText("") || s == KeyedTextHelper.resolveText("")
                    || s == KeyedTextHelper.resolveText("") || s == KeyedTextHelper.resolveText("")
                ) {
                    refreshViews()
                }
            }
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The watch-dial widget checks only two keys.
            for (s in po.items) {
                if (s == KeyedTextHelper.resolveText("") || s == KeyedTextHelper.resolveText("")) {
                    refreshViews()
                }
            }
        }
    }


}
