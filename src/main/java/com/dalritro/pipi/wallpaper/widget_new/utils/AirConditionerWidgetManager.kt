/*
 * Keeps an air conditioner widget's state as JSON in shared preferences and changes one control at
 * a time. Each public action reads the stored state and builds a new copy with its matching "with"
 * method. If that copy is not null, postEvent saves it and then posts it on the default EventBus.
 * The "with" methods do no I/O, so they can be run on any state. All of them except the power
 * toggle return null while power is off, which turns the action into a no-op.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.KeyedTextHelper

class AirConditionerWidgetManager private constructor() {

    companion object {
        private val STATE_KEY = KeyedTextHelper.resolveText("")
        const val MODE_COOL = 1
        const val MODE_HEAT = 2
        const val MIN_WIND_SPEED = 1
        const val MAX_WIND_SPEED = 3
        const val WIND_DIRECTION_SWING = 2

        /**
         * One shared instance, built on first access under a lock; the private constructor blocks
         * any other instance.
         */
        val instance: AirConditionerWidgetManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirConditionerWidgetManager() }
    }

    fun getState(): AirConditionerWidgetState {
        // A missing entry comes back as the empty default, so a fresh install gets a
        // default-constructed state instead of a parse.
        val json = SPUtils.getInstance().getString(STATE_KEY, "")
        return if (json.isEmpty()) {
            AirConditionerWidgetState()
        } else {
            GsonUtils.fromJson(json, AirConditionerWidgetState::class.java)
        }
    }

    fun togglePower() {
        // Power flips whatever its current value, so this is the only action that still works
        // while the device is off.
        val newState = withToggledPower(getState())
        postEvent(newState)
    }

    fun withToggledPower(currentState: AirConditionerWidgetState): AirConditionerWidgetState {
        return currentState.copy(state = !currentState.state)
    }

    fun toggleMode() {
        val newState = withToggledMode(getState()) ?: return
        postEvent(newState)
    }

    // Returns null while the device is switched off
    fun withToggledMode(currentState: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!currentState.state) {
            return null
        }

        // Heat becomes cool, cool becomes heat, and any other stored mode value also becomes cool.
        val newMode = if (currentState.mode == MODE_COOL) MODE_HEAT else MODE_COOL
        return currentState.copy(mode = newMode)
    }

    fun increaseTemperature() {
        val newState = withIncreasedTemperature(getState()) ?: return
        postEvent(newState)
    }

    fun withIncreasedTemperature(currentState: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!currentState.state) {
            return null
        }

        // The upper limit is 30: from 29 one press gives 30, and any further press returns null,
        // so nothing is saved or posted.
        if (currentState.temperature >= 30) return null

        return currentState.copy(temperature = currentState.temperature + 1)
    }

    fun decreaseTemperature() {
        val newState = withDecreasedTemperature(getState()) ?: return
        postEvent(newState)
    }

    fun withDecreasedTemperature(currentState: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!currentState.state) {
            return null
        }

        // The lower limit is 16, and it works the same way as the upper limit.
        if (currentState.temperature <= 16) return null

        return currentState.copy(temperature = currentState.temperature - 1)
    }

    fun cycleWindSpeed() {
        val newState = withNextWindSpeed(getState()) ?: return
        postEvent(newState)
    }

    fun withNextWindSpeed(currentState: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!currentState.state) {
            return null
        }

        // Speed cycles 1, 2, 3, 1; a stored value other than MAX_WIND_SPEED that lies outside the
        // range, such as 5, just grows to 6.
        val newSpeed = if (currentState.windSpeed != MAX_WIND_SPEED) currentState.windSpeed + 1 else MIN_WIND_SPEED
        return currentState.copy(windSpeed = newSpeed)
    }

    fun toggleWindDirection() {
        val newState = withToggledWindDirection(getState()) ?: return
        postEvent(newState)
    }

    fun withToggledWindDirection(currentState: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!currentState.state) {
            return null
        }

        // Flips between 0 and 1; any value other than 1, including WIND_DIRECTION_SWING, becomes
        // 1.
        val newDirection = if (currentState.windDirection == 1) 0 else 1
        return currentState.copy(windDirection = newDirection)
    }

    // Persists the state and notifies subscribers
    private fun postEvent(state: AirConditionerWidgetState) {
        // The state is saved before it is posted, so a subscriber that calls getState() sees the
        // new value.
        SPUtils.getInstance().put(STATE_KEY, GsonUtils.toJson(state))
        EventBus.getDefault().post(state)
    }


}
