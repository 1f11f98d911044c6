package com.sf.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from its creation until stop() and tells its OnShakeListener when
 * the phone is shaken (a fast change of acceleration), at most once a second.
 */
public class ShakeListener implements SensorEventListener {

	/** Change of the summed acceleration per 100 ms (m/s^2 * 100) that counts as a shake. */
	private static final int SPEED_THRESHOLD = 1800;
	private static final long SAMPLE_INTERVAL = 70;
	private static final long SHAKE_GAP = 1000;

	public interface OnShakeListener {
		void onShake();
	}

	private final SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdate = 0;
	private long lastShake = 0;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	/**
	 * Starts listening (again); does nothing without an accelerometer.
	 */
	public void start() {
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long diff = now - lastUpdate;
		if (diff < SAMPLE_INTERVAL) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (lastUpdate != 0) {
			float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
			double speed = delta / diff * 10000;
			if (speed >= SPEED_THRESHOLD && now - lastShake > SHAKE_GAP) {
				lastShake = now;
				if (onShakeListener != null) {
					onShakeListener.onShake();
				}
			}
		}
		lastUpdate = now;
		lastX = x;
		lastY = y;
		lastZ = z;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
