/*
 * Probes the sensor manager once, at construction, for gyroscope and accelerometer presence and
 * reports them through Readiness. isReady answers accelerometer presence and isClosed answers
 * gyroscope presence.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public final class SensorSupport implements Readiness {
	private boolean hasAccelerometer;
	private boolean hasGyroscope;

	public SensorSupport(SensorManager manager) {
		// A sensor type counts as present when the manager lists at least one sensor of it;
		// otherwise its flag keeps the default false.
		if (manager.getSensorList(Sensor.TYPE_GYROSCOPE).size() > 0) {
			hasGyroscope = true;
		}
		if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0) {
			hasAccelerometer = true;
		}

		String gyro = KeyedTextHelper.resolveText("") + hasGyroscope;
		String accel = KeyedTextHelper.resolveText("") + hasAccelerometer;
	}

	@Override
	public boolean isReady() {
		return hasAccelerometer;
	}

	@Override
	public boolean isClosed() {
		return hasGyroscope;
	}
}
