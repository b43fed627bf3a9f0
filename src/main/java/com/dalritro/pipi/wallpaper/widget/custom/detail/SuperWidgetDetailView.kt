/*
 * Base FrameLayout for widget detail screens. Its init makes the view fill its parent and calls
 * the subclass's loadContent, which adds layouts through inflateLayout. loadWeather fetches
 * weather for a location and passes successful results to onWeatherUpdated, which subclasses
 * override.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WidgetHelper

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View?>()

    open val forecastDays = 4
    open fun onWeatherUpdated(locationWeather: WeatherFetcher.LocationWeather) = Unit

    abstract fun loadContent()
    val helper = WidgetHelper()

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // This runs loadContent before any subclass property initialisers, so subclass fields are
        // still unset inside it.
        initLayout()
    }

    private fun initLayout() {
        loadContent()
    }

    fun inflateLayout(layoutId: Int) {
        // Passing this as the parent with attachToRoot false gives the child FrameLayout params,
        // and each later call adds a child drawn on top of the earlier ones.
        addView(LayoutInflater.from(context).inflate(layoutId, this, false))
    }

    fun loadWeather(bean: LocationBean) {
        WeatherFetcher(context).queryWeather(bean, forecastDays) { result ->
            onWeatherResult(this, result)
        }
    }

    private fun onWeatherResult(view: SuperWidgetDetailView, result: Result<WeatherFetcher.LocationWeather>) {
        // A failed result is dropped, leaving the views as they were.
        result.getOrNull()?.let { view.onWeatherUpdated(it) }
    }

    /**
     * 清空视图缓存
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun getCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }
}
