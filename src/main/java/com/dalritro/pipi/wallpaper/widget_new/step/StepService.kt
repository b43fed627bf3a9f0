/*
 * Listens to the step-counter sensor from service creation until destruction and passes each
 * reading to StepCounter. It offers no binding, so it can only be started.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import unnamed.StepCounter

/** Counts steps for the step widgets while widgets are on the home screen. */
class StepService : Service(), SensorEventListener {

    override fun onCreate() {
        super.onCreate()
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // A device without a step counter registers nothing, and the service then gets no
        // readings.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The reading is the float step total since boot in values[0], cut down to an int.
        StepCounter.onSensorTotal(event.values[0].toInt())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        super.onDestroy()
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
