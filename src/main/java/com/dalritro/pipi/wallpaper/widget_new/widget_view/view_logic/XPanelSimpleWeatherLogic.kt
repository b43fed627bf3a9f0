/*
 * Binds weather data and styling onto a weather widget's view tree for two layouts, 2X2 and 4X2,
 * picked by the config's code. initTextViews must run before updateTextColor, because the color
 * pass only touches the TextViews cached in textViews at that time. bindWeather fills the location
 * and current conditions for either layout. For 4X2 it also hands each of the first four daily
 * forecasts to bindDailyItem. The two background methods look up ivBg and return without change
 * when it is absent.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

import java.util.Calendar

import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.IconMapper
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/**
 * Description: 简单天气(2X2/4X2) 业务逻辑处理类
 */
class XPanelSimpleWeatherLogic {

    /**
     * Filled only by initTextViews and read only by updateTextColor.
     */
    private val textViews = mutableListOf<TextView>()

    fun initTextViews(view: View) {
        // Clearing first means a second call on a rebuilt view replaces the earlier views instead
        // of adding to them.
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateTextColor(bean: ColorBean, gn: WidgetConfigEntity) {
        // If initTextViews has not run, the list is empty and no text color changes. Each view
        // gets the bean through ColorApplier, along with a lambda that sets it to white.
        textViews.forEach {
            ColorApplier.applyColor(it, bean) {
                it.setTextColor(Color.WHITE)
            }
        }
    }

    fun bindWeather(view: View, gn: WidgetConfigEntity, locationWeather: WeatherFetcher.LocationWeather?) {
        // A null result leaves every view as it was.
        locationWeather ?: return
        // A code that matches neither layout also leaves the view unchanged.
        if (gn.code == WidgetType.XPanel_Simple_Weather_22.code) {
            // 2X2
            val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
            val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature = view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvTemperature)
            val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)

            val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
            val tvApparent = view.findViewById<TextView>(R.id.tvApparent)

            val (location, weather) = locationWeather
            if (location.city == location.district) {
                tvLocation.text = location.city
            } else {
                tvLocation.text = location.district
            }

            // With no current weather, both strings become empty, and IconMapper picks the icon
            // and label for that case.
            val skycon = weather.curWeather?.skycon ?: ""
            val skyconDes = weather.curWeather?.skyconDes ?: ""
            val iconResource = IconMapper.getDayIconResource(skycon)
            ivTemperature.setImageResource(iconResource)
            tvTemperature.text = IconMapper.mapTextValue(skycon, skyconDes)

            // A missing bound shows as 0. For example, min 12 and max 20 give "12/20", and no data
            // gives "0/0".
            val min:Int = weather.curWeather?.temperatureMin ?: 0
            val max = weather.curWeather?.temperatureMax ?: 0
            tvMaxMinTemperature.text = "$min/$max"

            // 体感温度 + 舒适度
            tvApparentTemperature.text = "${weather.curWeather?.apparentTemperature ?: 0}\u00b0"
            tvApparent.text = weather.curWeather?.comfortDes ?: ""
        } else if (gn.code == WidgetType.XPanel_Simple_Weather_42.code) {
            // 4X2
            val tvLocation = view.findViewById<TextView>(R.id.tvLocation)

            val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
            val ivApparent = view.findViewById<ImageView>(R.id.ivApparent)

            val (location, weather) = locationWeather
            if (location.city == location.district) {
                tvLocation.text = location.city
            } else {
                tvLocation.text = location.district
            }

            // The degree sign is appended to the number, so 18 shows as "18°", and a missing value
            // shows as "0°".
            tvApparentTemperature.text = "${weather.curWeather?.apparentTemperature ?: 0}\u00b0"
            // A null comfort level falls back to KeyedTextHelper's text before it is mapped to an
            // icon.
            val comfortLevel = weather.curWeather?.comfortLevel ?: KeyedTextHelper.resolveText("")
            ivApparent.setImageResource(IconMapper.getIconResource(comfortLevel))

            val days: List<WeatherQueryDailyWeather> = weather.dailyWeather ?: emptyList()

            // With fewer than four days, none of the day rows is bound. Location and apparent
            // temperature are already updated at this point, so the day rows keep their earlier
            // content.
            if (days.size < 4) {
                return
            }

            // 0
            val iv0: ImageView = view.findViewById(R.id.ivTemperature)
            val tv0: TextView = view.findViewById(com.telvalio.tcbz.R.id.tvTemperature)
            val day0: TextView = view.findViewById(R.id.tvDay)
            val mm0: TextView = view.findViewById(R.id.tvMaxMinTemperature)
            // Positions 0 to 3 line up with the four id sets: the unsuffixed ids, then the 2, 3
            // and 4 suffixes.
            bindDailyItem(days, iv0, tv0, mm0, day0, 0)

            // 1
            val iv1: ImageView = view.findViewById(R.id.ivTemperature2)
            val tv1: TextView = view.findViewById(com.telvalio.tcbz.R.id.tvTemperature2)
            val day1: TextView = view.findViewById(R.id.tvDay2)
            val mm1: TextView = view.findViewById(R.id.tvMaxMinTemperature2)
            bindDailyItem(days, iv1, tv1, mm1, day1, 1)

            // 2
            val iv2: ImageView = view.findViewById(R.id.ivTemperature3)
            val tv2: TextView = view.findViewById(R.id.tvTemperature3)
            val day2: TextView = view.findViewById(R.id.tvDay3)
            val mm2: TextView = view.findViewById(R.id.tvMaxMinTemperature3)
            bindDailyItem(days, iv2, tv2, mm2, day2, 2)

            // 3
            val iv3: ImageView = view.findViewById(R.id.ivTemperature4)
            val tv3: TextView = view.findViewById(R.id.tvTemperature4)
            val day3: TextView = view.findViewById(R.id.tvDay4)
            val mm3: TextView = view.findViewById(R.id.tvMaxMinTemperature4)
            bindDailyItem(days, iv3, tv3, mm3, day3, 3)
        }
    }

    /**
     * Reads data[position] directly, so the caller must make sure the list is longer than
     * position. bindWeather does this with its size check.
     */
    private fun bindDailyItem(data: List<WeatherQueryDailyWeather>, iv: ImageView, tv: TextView, mm: TextView, day: TextView, position: Int) {
        val item = data[position]
        val skycon = item.skycon ?: ""
        val skyconDes = item.skyconDes ?: ""

        val iconResource = IconMapper.getDayIconResource(skycon)
        iv.setImageResource(iconResource)
        tv.text = IconMapper.mapTextValue(skycon, skyconDes)

        val min:Int = item.temperatureMin ?: 0
        val max = item.temperatureMax ?: 0
        mm.text = "$min/$max"
        // Only positions 2 and 3 get a weekday label here. For positions 0 and 1, the day TextView
        // keeps whatever it already shows.
        if (position >= 2) {
            val cal = Calendar.getInstance()
            // Moves forward position days from now. Calendar handles the wrap past the end of the
            // week, so on a Friday, position 2 lands on Sunday.
            cal.add(Calendar.DAY_OF_WEEK, position)
            day.text = when (cal.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> KeyedTextHelper.resolveText("")
                Calendar.MONDAY -> KeyedTextHelper.resolveText("")
                Calendar.TUESDAY -> KeyedTextHelper.resolveText("")
                Calendar.WEDNESDAY -> KeyedTextHelper.resolveText("")
                Calendar.THURSDAY -> KeyedTextHelper.resolveText("")
                Calendar.FRIDAY -> KeyedTextHelper.resolveText("")
                Calendar.SATURDAY -> KeyedTextHelper.resolveText("")
                else -> ""
            }
        }
    }

    fun updateBackgroundAlpha(view: View, alpha: Int) {
        // Without an ivBg in this layout the call does nothing. How alpha is scaled is left to
        // AlphaSetter.
        val ivBg: ImageView = view.findViewById(com.telvalio.tcbz.R.id.ivBg) ?: return
        ivBg.let {
            AlphaSetter.setAlpha(it, alpha)
        }
    }

    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, gn: WidgetConfigEntity) {
        val context = view.context
        val ivBg: ImageView = view.findViewById(com.telvalio.tcbz.R.id.ivBg) ?: return
        // The lambda is passed for BackgroundColorApplier to run. It parses a color from the
        // resolved text, and Color.parseColor throws IllegalArgumentException if that text is not
        // a color string.
        BackgroundColorApplier.apply(context, ivBg, choose) {
            val targetColor = Color.parseColor(KeyedTextHelper.resolveText(""))
            ivBg.setBackgroundColor(targetColor)
        }
    }
}
