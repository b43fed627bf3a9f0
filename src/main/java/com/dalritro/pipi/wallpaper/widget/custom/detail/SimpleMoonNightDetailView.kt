/*
 * Builds the simple moon-night detail view. During base construction, loadContent stacks two
 * layouts and binds them with a SimpleMoonNightBinder. When the base class's loadWeather delivers
 * a successful result, onWeatherUpdated binds the weather onto the same views with a fresh binder.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightBinder

class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    private val childViewCache = mutableMapOf<Int, View?>()

    override fun loadContent() {
        inflateLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        inflateLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        val bindTwo = SimpleMoonNightBinder()
        bindTwo.bind(this)
    }

    override fun onWeatherUpdated(locationWeather: WeatherFetcher.LocationWeather) {
        super.onWeatherUpdated(locationWeather)
        // A new binder instance is created for each update; none is kept between calls or reused
        // from loadContent.
        SimpleMoonNightBinder().bindWeather(this, locationWeather)
    }

    /**
     * 清空视图缓存
     */
    override fun clearViewCache() {
        childViewCache.clear()
    }

    override fun getCachedView(id: Int): View? {
        return childViewCache[id] ?: findViewById<View?>(id)?.also { childViewCache[id] = it }
    }
}
