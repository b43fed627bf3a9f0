/*
 * Renders a home-screen widget by inflating an ordinary layout, binding it through KulomiHelper,
 * capturing it as a bitmap into RemoteViews and wiring tap intents for the icons and the root
 * view. performUpdate stores the context and triggers the render; device-status events from
 * EventBus trigger it again for matching codes.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KulomiWidgetProvider(widdgetId: Int, config: WidgetConfigEntity) :
    BaseWidgetProvider(widdgetId, config) {
    /**
     * Null until performUpdate runs, so events arriving earlier do nothing.
     */
    private var context: Context? = null
    private val bitmapCache = KulomiHelper()

    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetInfo, config: WidgetConfigEntity) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        context?.let { ctx ->
            val view = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_kulomi_46_1, null).apply {
                bitmapCache.bind(this)
            }

            val views = createRemoteViews(ctx, R.layout.layout_super_widget_kulomi_46_1)
            views.setImageViewBitmap(R.id.ivBg, WidgetUtils.captureWidgetBitmap(view, getWidgetInfo()))
            // The four icons pass the widget id as is while the root view passes it plus 1000,
            // e.g. widget 12 gives 12 and 1012, so the two values never coincide.
            WidgetUtils.setClickIntent(views, ctx, R.id.ivAlipay, getWidgetId(), WidgetUtils.createDefaultViewIntent())
            WidgetUtils.setClickIntent(views, ctx, R.id.ivWechat, getWidgetId(), WidgetUtils.createComponentIntent())
            WidgetUtils.setClickIntent(views, ctx, R.id.ivQQ, getWidgetId(), WidgetUtils.createShortcutIntent(AppEnum.QQ.appPackage))
            WidgetUtils.setClickIntent(views, ctx, R.id.ivTel, getWidgetId(), WidgetUtils.createPhoneIntent())
            // 设置小组件的根布局点击效果
            WidgetUtils.setClickIntent(views, ctx, R.id.rootView, getWidgetId() + 1000, WidgetUtils.createWidgetSetupIntent())
            val appWidgetManager = AppWidgetManager.getInstance(ctx)
            appWidgetManager.updateAppWidget(getWidgetId(), views)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceStatusChangeMsg: ChangeList) {
        // Codes other than the three decoded ones skip via return@forEach; each matching code
        // rebuilds the widget, so a list with two matches renders twice.
        deviceStatusChangeMsg.changeList.forEach { deviceCode ->
            when (deviceCode) {
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> {
                }

                else -> return@forEach
            }

            updateWidget()
        }
    }
}
