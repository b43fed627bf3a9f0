/*
 * Sends one weather query per call for a LocationBean and returns the parsed WeatherQueryDto
 * paired with that location. queryWeather puts the day count, place names and coordinates into a
 * JSONObject and sends it through ApiRequestSender. It then maps the JsonCallback outcome to a
 * Result for the consumer. A destroyed flag, set when a FragmentActivity context is destroyed,
 * makes later responses be dropped with no callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.KeyedTextHelper

class WeatherFetcher(private val context: Context) {

    private var destroyed = false

    init {
        val owner = context
        if (owner is FragmentActivity) {
            owner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * Keeps the queried LocationBean with its result, so the caller gets the place the forecast
     * belongs to.
     */
    data class LocationWeather(
        val location: LocationBean,
        val weather: WeatherQueryDto
    )

    /**
     * IntRange is only a lint check, so days outside 1 to 15 still go into the request unchanged.
     */
    fun queryWeather(locationBean: LocationBean, @IntRange(from = 1, to = 15) days: Int = 1, consumer: Consumer<Result<LocationWeather>>) {
        val requester = ApiRequestSender()
        val reqData = JSONObject()
        reqData.put(KeyedTextHelper.decode(""), days)
        reqData.put(KeyedTextHelper.decode(""), locationBean.province)
        reqData.put(KeyedTextHelper.decode(""), locationBean.city)
        reqData.put(KeyedTextHelper.decode(""), locationBean.district)
        /**
         * The coordinates are sent as strings, while days goes in as a number.
         */
        reqData.put(KeyedTextHelper.decode(""), locationBean.latitude.toString())
        reqData.put(KeyedTextHelper.decode(""), locationBean.longitude.toString())
        requester.send(reqData, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                if (destroyed) return
                // A null payload leaves dto null, and a null parse result does the same; both are
                // reported as failures below.
                val dto = data?.let {
                    GsonUtils.fromJson(it.optString(KeyedTextHelper.decode("")), WeatherQueryDto::class.java)
                }
                if (dto == null) {
                    consumer.accept(Result.failure(IllegalStateException(KeyedTextHelper.decode(""))))
                } else {
                    val locationWeather = LocationWeather(locationBean, dto)
                    consumer.accept(Result.success(locationWeather))
                }
            }

            override fun onFailure(data: JSONObject?) {
                if (destroyed) return
                // The failure payload is not read, so every failed request maps to the same
                // exception.
                consumer.accept(Result.failure(IllegalStateException(KeyedTextHelper.decode(""))))
            }
        })
    }

}
