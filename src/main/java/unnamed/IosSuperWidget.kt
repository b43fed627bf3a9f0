/*
 * Renders each update by inflating an ordinary view, binding it with IOSViewBinder and capturing
 * it as a bitmap into ivBg of a RemoteViews layout. It then wires click intents onto six icons and
 * the root, and hands the result to AppWidgetManager. performUpdate stores the context and draws.
 * The EventBus subscriber redraws on the main thread when a changed key matches. Until
 * performUpdate has run, context is null and every redraw request does nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.telvalio.tcbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IosSuperWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo) {
    /**
     * Kept from the last performUpdate so that event-driven redraws can rebuild the views.
     */
    private var context: Context? = null
    private val viewRenderer = IOSViewBinder()

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetEntity: WidgetConfigEntity
    ) {
        this.context = context
        updateViews()
    }

    private fun updateViews() {
        val context = this.context
        if (context == null) return

        val view =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_ios_46_1, null)

        // Binding must happen before the capture below, because the bitmap is taken from this
        // view.
        viewRenderer.bindView(view)

        val widgetView =
            createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)
        val viewBitmap = WidgetUtils.captureWidgetBitmap(view, widgetInfo)
        widgetView.setImageViewBitmap(R.id.ivBg, viewBitmap)

        WidgetUtils.setClickIntent(
            widgetView,
            context,
            R.id.ivAlbum,
            widgetId,
            WidgetUtils.createGalleryIntent()
        )
        WidgetUtils.setClickIntent(
            widgetView,
            context,
            R.id.ivCamera,
            widgetId,
            WidgetUtils.getPackageLaunchIntent()
        )
        WidgetUtils.setClickIntent(
            widgetView,
            context,
            R.id.ivSetting,
            widgetId,
            WidgetUtils.getDefaultIntent()
        )
        WidgetUtils.setClickIntent(
            widgetView,
            context,
            R.id.ivWechat,
            widgetId,
            WidgetUtils.createComponentIntent()
        )
        WidgetUtils.setClickIntent(
            widgetView,
            context,
            R.id.ivWechatScan,
            widgetId,
            WidgetUtils.createLauncherIntent()
        )
        WidgetUtils.setClickIntent(
            widgetView,
            context,
            R.id.ivAlipayScan,
            widgetId,
            WidgetUtils.createViewIntent()
        )

        // The root click uses its own request code so it does not collide with the icon intents
        WidgetUtils.setClickIntent(
            widgetView,
            context,
            R.id.rootView,
            widgetId + 1000,
            WidgetUtils.createWidgetSetupIntent()
        )

        // Each call replaces the widget's whole RemoteViews, so every click set above has to live
        // in this one object.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, widgetView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: ChangeList) {
        val keys: Iterator<String> = message.items.iterator()
        while (keys.hasNext()) {
            // Each changed key is compared with the resolved keys, and every match triggers a full
            // redraw. A message with several matching keys therefore redraws several times.
            when (keys.next()) {
                KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(
                    ""
                ), KeyedTextHelper.resolveText("") -> updateViews()
            }
        }
    }
}
