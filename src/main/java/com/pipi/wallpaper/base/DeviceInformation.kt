/*
 * Gathers device details as strings from Build, secure settings, display metrics, connectivity and
 * the app's preferences, using AdChannelHolder.getContext() wherever a context is needed. Only the
 * generated device id is stored. deviceId, deviceModel, manufacturer and osVersion just delegate
 * to their get-prefixed counterparts.
 */
package com.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import unnamed.AdChannelHolder
import java.util.UUID

/** Facts about this device for request headers and reports. */
object DeviceInformation {

    private const val PREFS = "device_information"
    private const val KEY_DEVICE_ID = "device_id"

    /** A random id made on first use and kept in the app's preferences. */
    @JvmStatic
    fun getDeviceId(): String {
        val prefs = AdChannelHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The first call finds no stored id, generates a UUID and saves it with apply. apply
        // writes in the background but updates the in-memory preferences at once, so later calls
        // return the same id.
        return prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    @JvmStatic
    fun deviceId() = getDeviceId()

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun deviceModel() = getDeviceModel()

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    @JvmStatic
    fun manufacturer() = getManufacturer()

    @JvmStatic
    fun deviceBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun osVersion() = getSystemVersion()

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(): String =
        Settings.Secure.getString(AdChannelHolder.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The OAID and IMEI need the device-id SDK and a phone permission; neither is had here. */
    @JvmStatic
    fun getOaid() = ""

    @JvmStatic
    fun getImei() = ""

    @JvmStatic
    fun screenSize(): String {
        val metrics = AdChannelHolder.getContext().resources.displayMetrics
        // Gives width x height in pixels, for example 1080x2400.
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    @JvmStatic
    fun networkType(): String {
        val cm = AdChannelHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null capabilities result, as with no active network, gives none. Wi-Fi is tested
        // first, so a network with both Wi-Fi and cellular transports reports wifi.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "other"
        }
    }
}
