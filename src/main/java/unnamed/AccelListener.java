/*
 * Binds the base sensor listener to the accelerometer: the constructor passes the sensor manager
 * and TYPE_ACCELEROMETER up to MySensorEventListener.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** The accelerometer reading that tilts the 4D preview. */
public class AccelListener extends MySensorEventListener {
    public AccelListener(SensorManager manager, Context context) {
        super(manager, Sensor.TYPE_ACCELEROMETER);
    }
}
