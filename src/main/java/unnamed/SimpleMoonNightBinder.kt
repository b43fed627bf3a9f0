/*
 * Both calls go to SuperWidgetContent: bind fills the date, weekday and time, and bindWeather
 * fills the location, temperature and sky text.
 */
package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

/** 超级小组件视图的内容：日期、星期与时间，取到天气后显示所在地天气 */
class SimpleMoonNightBinder {
    fun bind(root: View) = SuperWidgetContent.bindDate(root)

    fun bindWeather(root: View, locationWeather: WeatherFetcher.LocationWeather) =
        SuperWidgetContent.bindWeather(root, locationWeather)
}
