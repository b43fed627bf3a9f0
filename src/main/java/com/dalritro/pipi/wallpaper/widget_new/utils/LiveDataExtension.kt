/*
 * Wraps a LiveData in a MediatorLiveData that forwards the first value and then only values not
 * equal to the last forwarded one. Values go out through postValue, so they reach observers later
 * on the main thread, and rapid changes may merge into the latest.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> distinctUntilChanged(data: LiveData<T>): LiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    mediatorLiveData.addSource(data, object : Observer<T> {

        private var initialized = false

        private var lastValue: T? = null

        override fun onChanged(v: T?) {
            // The first value is always forwarded, even null, because lastValue also starts as
            // null and would otherwise hide it.
            if (!initialized) {
                initialized = true
                lastValue = v
                mediatorLiveData.postValue(v)
            } else if ((v == null && lastValue != null) || v != lastValue) {
                lastValue = v
                mediatorLiveData.postValue(v)
            }
        }
    })
    return mediatorLiveData
}
