/*
 * A MySensorEventListener that is fixed to the gyroscope sensor type.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** The gyroscope reading that tilts the 4D preview. */
public class GyroListener extends MySensorEventListener {
    public GyroListener(SensorManager manager, Context context) {
        // The context is not passed on; only the manager and the gyroscope type reach the parent.
        super(manager, Sensor.TYPE_GYROSCOPE);
    }
}
