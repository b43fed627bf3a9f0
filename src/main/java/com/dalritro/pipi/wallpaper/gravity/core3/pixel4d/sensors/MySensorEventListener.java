/*
 * Wraps one sensor type of a SensorManager: register() listens to the default sensor of that type
 * at game rate and unregister() stops listening. Each event copies its readings into the public
 * values array, which readers poll rather than being called back. Being abstract, the class is
 * used through subclasses.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Hears one motion sensor while registered and keeps its last reading for the 4D renderer. */
public abstract class MySensorEventListener implements SensorEventListener {
    private final SensorManager manager;
    private final int sensorType;
    public final float[] values = new float[3];

    protected MySensorEventListener(SensorManager manager, int sensorType) {
        this.manager = manager;
        this.sensorType = sensorType;
    }

    public void register() {
        Sensor sensor = manager.getDefaultSensor(sensorType);
        // A device without that sensor gets no registration, so values keep their initial zeros.
        if (sensor != null) manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregister() {
        manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copies at most three readings; an event with fewer leaves the rest of the array as it
        // was.
        System.arraycopy(event.values, 0, values, 0, Math.min(3, event.values.length));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
