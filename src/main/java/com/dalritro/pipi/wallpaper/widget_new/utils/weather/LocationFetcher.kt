/*
 * Gets the device's current position once per request and turns it into a LocationBean with place
 * names from reverse geocoding. fetchLocation checks permission and picks an enabled provider.
 * LocationManagerCompat then reports a fix to onLocationResult on a worker thread, and
 * toLocationBean geocodes it there. Every outcome reaches the caller's Consumer through
 * ThreadUtils.runOnUiThread, so the callback runs on the main thread. A destroyed flag, set when a
 * FragmentActivity context is destroyed, stops further work and drops the callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.KeyedTextHelper

class LocationFetcher(private val context: Context) {

    private val locationManager = context.getSystemService(KeyedTextHelper.decode("")) as LocationManager
    /**
     * Set only by the ON_DESTROY observer below. Once it is true, fetchLocation and
     * onLocationResult return without ever calling the consumer.
     */
    private var destroyed = false

    init {
        val owner = context
        // Only a FragmentActivity context gets the observer; with any other Context the flag stays
        // false for the fetcher's whole life.
        if (owner is FragmentActivity) {
            owner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    private fun getBestProvider(): String {
        // getProviders(true) lists only enabled providers. The first of the two names found, in
        // this order, wins, and an empty name means neither is enabled.
        val providers = locationManager.getProviders(true)
        return when {
            providers.contains(KeyedTextHelper.decode("")) -> KeyedTextHelper.decode("")
            providers.contains(KeyedTextHelper.decode("")) -> KeyedTextHelper.decode("")
            else -> ""
        }
    }

    @SuppressLint("MissingPermission")
    fun fetchLocation(callback: Consumer<Result<LocationBean>>) {
        if (destroyed) return
        // Check permission
        if (ContextCompat.checkSelfPermission(context, KeyedTextHelper.decode("")) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, KeyedTextHelper.decode("")) != PackageManager.PERMISSION_GRANTED
        ) {
            // Reached only when both permissions are denied; holding either one is enough to go
            // on.
            val result = Result.failure<LocationBean>(IllegalStateException(KeyedTextHelper.decode("")))
            ThreadUtils.runOnUiThread { deliverNoPermission(callback, result) }
            return
        }
        // Check location provider
        val provider = getBestProvider()
        if (provider.isEmpty()) {
            val result = Result.failure<LocationBean>(IllegalStateException(KeyedTextHelper.decode("")))
            ThreadUtils.runOnUiThread { deliverNoProvider(callback, result) }
            return
        }
        // A new single-thread executor is made on each call. The location callback, and so the
        // blocking Geocoder lookup in toLocationBean, runs on it rather than on the main thread.
        val executor = Executors.newSingleThreadExecutor()
        LocationManagerCompat.getCurrentLocation(
            locationManager, provider, null, executor,
            { onLocationResult(callback, it) }
        )
    }

    private fun onLocationResult(callback: Consumer<Result<LocationBean>>, location: Location?) {
        // Checked again because the activity can be destroyed while the fix is pending.
        if (destroyed) return
        // A null fix and a failed geocode both become failures; only a geocoded fix becomes a
        // success.
        val result = if (location == null) {
            Result.failure(IllegalStateException(KeyedTextHelper.decode("")))
        } else {
            Tag.infoTag(KeyedTextHelper.decode("") + location.latitude + KeyedTextHelper.decode("") + location.longitude)
            val locationBean = toLocationBean(location)
            if (locationBean != null)
                Result.success(locationBean)
            else
                Result.failure<LocationBean>(IllegalStateException(KeyedTextHelper.decode("")))
        }
        // Posted to the main thread, as the early failures in fetchLocation are.
        ThreadUtils.runOnUiThread { deliverLocation(callback, result) }
    }

    private fun toLocationBean(location: Location): LocationBean? {
        try {
            @Suppress("DEPRECATION") val addrList =
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)!!
            // Only the first address is used; an empty list yields null.
            if (addrList.isEmpty()) {
                return null
            }
            val address = addrList[0]
            // Missing address parts become empty strings, so the bean never holds null place
            // names.
            val locationBean = LocationBean(
                location.latitude,
                location.longitude,
                address.countryName ?: "",
                address.adminArea ?: "",
                address.locality ?: "",
                address.subLocality ?: "",
                1
            )
            Tag.infoTag(KeyedTextHelper.decode("") + locationBean)
            return locationBean
        } catch (e: Exception) {
            // Any exception, such as a Geocoder I/O error, is logged and turned into null, which
            // onLocationResult reports as a failure.
            e.printStackTrace()
            return null
        }
    }

    /**
     * Each of the three deliver methods only passes the result to the consumer; they differ only
     * in which case calls them.
     */
    private fun deliverNoPermission(
        callback: Consumer<Result<LocationBean>>,
        result: Result<LocationBean>
    ) {
        callback.accept(result)
    }

    private fun deliverNoProvider(
        callback: Consumer<Result<LocationBean>>,
        result: Result<LocationBean>
    ) {
        callback.accept(result)
    }

    private fun deliverLocation(
        callback: Consumer<Result<LocationBean>>,
        result: Result<LocationBean>
    ) {
        callback.accept(result)
    }

}
