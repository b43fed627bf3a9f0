/*
 * Renders a home-screen widget by inflating a layout, binding it with SmartPurpleBinder and any
 * weather data available, and capturing the result as a bitmap. That bitmap and the click intents
 * go into a RemoteViews that is pushed to AppWidgetManager. performUpdate stores the context,
 * draws once, then submits a weather query, and its callback redraws when the result's id matches
 * this widget. Main-thread event-bus messages also trigger a redraw when they carry every listed
 * key. Nothing is drawn until performUpdate has stored a context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherWidgetProvider(
  widgetId: Int,
  config: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, config) {

  /**
   * Stays null until performUpdate runs, and updateWidget returns early while it is null.
   */
  private var context: Context? = null
  private val renderer = SmartPurpleBinder()

  private val weatherListener = object : WeatherQueryManager.ResultCallback {
    override fun onResult(id: Int, info: WeatherFetcher.LocationWeather) {
      // Results for other widget ids are dropped. The passed info is not used directly, because
      // updateWidget reads the weather again through getWeather(widgetId).
      if (this@WeatherWidgetProvider.widgetId != id) return
      updateWidget()
    }
  }

  private fun updateWidget() {
    val context = this.context ?: return
    // Inflated with no parent because this view is only drawn into a bitmap and never attached.
    val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)
    renderer.bind(view)
    val weatherInfo = WeatherQueryManager.getInstance().getWeather(widgetId)
    // With no weather yet, the bitmap shows only what renderer.bind produced.
    if (weatherInfo != null) {
      renderer.bindWeather(view, weatherInfo)
    }
    val views = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)
    // The whole rendered view becomes one background image, and the tap targets are set separately
    // on views of the RemoteViews layout.
    val bitmap = WidgetUtils.captureWidgetBitmap(view, widgetInfo)
    views.setImageViewBitmap(R.id.ivBg, bitmap)

    WidgetUtils.setClickIntent(views, context, R.id.ivTaobao, widgetId, WidgetUtils.createShortcutIntent(AppEnum.TAO_BAO.appPackage))
    WidgetUtils.setClickIntent(views, context, R.id.ivWangyiyun, widgetId, WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
    WidgetUtils.setClickIntent(views, context, R.id.ivTel, widgetId, WidgetUtils.getSettingsAppIntent())
    WidgetUtils.setClickIntent(views, context, R.id.ivWeibo, widgetId, WidgetUtils.createShortcutIntent(AppEnum.WEI_BO.appPackage))
    WidgetUtils.setClickIntent(views, context, R.id.ivXiaohongshu, widgetId, WidgetUtils.createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage))
    WidgetUtils.setClickIntent(views, context, R.id.ivSms, widgetId, WidgetUtils.getDefaultLauncherIntent())
    WidgetUtils.setClickIntent(views, context, R.id.ivWechat, widgetId, WidgetUtils.createComponentIntent())
    WidgetUtils.setClickIntent(views, context, R.id.ivAlipay, widgetId, WidgetUtils.createDefaultViewIntent())
    WidgetUtils.setClickIntent(views, context, R.id.ivAlbum, widgetId, WidgetUtils.createGalleryIntent())
    WidgetUtils.setClickIntent(views, context, R.id.ivDouyin, widgetId, WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage))

    // The root click passes widgetId + 1000 where the icon targets pass widgetId, so for widget 7
    // it is 1007.
    WidgetUtils.setClickIntent(views, context, R.id.rootView, widgetId + 1000, WidgetUtils.createWidgetSetupIntent())
    AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeviceStatusChangeMsg(message: ChangeList) {
    // Redraws only when the changed items include every one of the seven resolved keys; a message
    // missing any of them is ignored.
    if (message.items.containsAll(
        listOf(
          KeyedTextHelper.resolveText(""),
          KeyedTextHelper.resolveText(""),
          KeyedTextHelper.resolveText(""),
          KeyedTextHelper.resolveText(""),
          KeyedTextHelper.resolveText(""),
          KeyedTextHelper.resolveText(""),
          KeyedTextHelper.resolveText("")
        )
      )
    ) {
      updateWidget()
    }
  }

  override fun performUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    widgetInfo: WidgetInfo,
    receiverInfo: WidgetConfigEntity
  ) {
    // Must be set before updateWidget, which otherwise returns without drawing.
    this.context = context
    // Draws immediately with whatever weather is already cached, then the query below triggers a
    // second draw when its result arrives.
    updateWidget()

    // 查询天气
    WeatherQueryManager.getInstance().submitRequest(widgetId, null, 3, weatherListener)
  }
}
