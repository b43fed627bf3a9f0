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
) : AbstractWidgetHandler(widgetId, config) {

  private var context: Context? = null
  private val renderer = SmartPurpleBinder()

  private val weatherListener = object : WeatherQueryManager.ResultCallback {
    override fun onResult(id: Int, info: WeatherFetcher.LocationWeather) {
      if (this@WeatherWidgetProvider.widgetId != id) return
      updateWidget()
    }
  }

  private fun updateWidget() {
    val context = this.context ?: return
    val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)
    renderer.bind(view)
    val weatherInfo = WeatherQueryManager.getInstance().getWeather(widgetId)
    if (weatherInfo != null) {
      renderer.bindLocation(view, weatherInfo)
    }
    val views = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)
    val bitmap = WidgetHelper.captureWidgetBitmap(view, widgetInfo)
    views.setImageViewBitmap(R.id.ivBg, bitmap)

    WidgetHelper.setClickIntent(views, context, R.id.ivTaobao, widgetId, WidgetHelper.createShortcutIntent(AppEnum.TAO_BAO.appPackage))
    WidgetHelper.setClickIntent(views, context, R.id.ivWangyiyun, widgetId, WidgetHelper.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
    WidgetHelper.setClickIntent(views, context, R.id.ivTel, widgetId, WidgetHelper.getSettingsAppIntent())
    WidgetHelper.setClickIntent(views, context, R.id.ivWeibo, widgetId, WidgetHelper.createShortcutIntent(AppEnum.WEI_BO.appPackage))
    WidgetHelper.setClickIntent(views, context, R.id.ivXiaohongshu, widgetId, WidgetHelper.createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage))
    WidgetHelper.setClickIntent(views, context, R.id.ivSms, widgetId, WidgetHelper.getDefaultLauncherIntent())
    WidgetHelper.setClickIntent(views, context, R.id.ivWechat, widgetId, WidgetHelper.createComponentIntent())
    WidgetHelper.setClickIntent(views, context, R.id.ivAlipay, widgetId, WidgetHelper.createDefaultViewIntent())
    WidgetHelper.setClickIntent(views, context, R.id.ivAlbum, widgetId, WidgetHelper.createGalleryIntent())
    WidgetHelper.setClickIntent(views, context, R.id.ivDouyin, widgetId, WidgetHelper.createShortcutIntent(AppEnum.DOU_YIN.appPackage))

    WidgetHelper.setClickIntent(views, context, R.id.rootView, widgetId + 1000, WidgetHelper.createWidgetSetupIntent())
    AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeviceStatusChangeMsg(message: ChangeList) {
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
    this.context = context
    updateWidget()

    // 查询天气
    WeatherQueryManager.getInstance().submitRequest(widgetId, null, 3, weatherListener)
  }
}
