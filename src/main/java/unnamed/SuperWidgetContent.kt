/*
 * Fills whichever of these TextViews the root holds. A missing id is skipped through the safe
 * call, so a layout may leave out any of the fields.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.telvalio.tcbz.R

/** 超级小组件视图里的共用内容：日期、星期、时间，以及所在地天气 */
object SuperWidgetContent {
    fun bindDate(root: View) {
        // MM.dd gives the month and day, each zero-padded and separated by a dot; HH:mm below uses
        // the 24-hour clock.
        root.findViewById<TextView>(R.id.tvDate)?.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM.dd"))
        root.findViewById<TextView>(R.id.tvWeek)?.text = WidgetUtils.getWeekdayName()
        root.findViewById<TextView>(R.id.tvTime)?.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("HH:mm"))
    }

    fun bindWeather(root: View, locationWeather: WeatherFetcher.LocationWeather) {
        val cur = locationWeather.weather.curWeather
        root.findViewById<TextView>(R.id.tvLocation)?.text = locationWeather.location.cityAndDistrict()
        // With no current weather, the temperature shows as 0° and the sky text stays empty.
        root.findViewById<TextView>(R.id.tvTemperature)?.text = "${cur?.temperature ?: 0}°"
        root.findViewById<TextView>(R.id.tvWeather)?.text = cur?.skyconDes.orEmpty()
    }
}
