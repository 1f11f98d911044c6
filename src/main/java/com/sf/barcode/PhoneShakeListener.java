/*
 * Turns accelerometer readings into shake events for Observers. attachSensor registers this
 * listener with the first accelerometer the SensorManager lists. From then on, onSensorChanged
 * samples at most once per 100 ms, measures how much the summed axes changed since the last kept
 * sample, and counts samples above the threshold. Every third such sample calls notifyObservers
 * with that sample's speed. detachSensor unregisters the listener and clears isAttached, but the
 * last readings, last-update time and counter are kept into the next attach.
 */
package com.sf.barcode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.britenix.android.tools.Log;

import java.util.List;
import java.util.Observable;

public class PhoneShakeListener extends Observable implements SensorEventListener {
	private static final String TAG = "PhoneShakeListener";

	/**
	 * Compared against the scaled speed computed in onSensorChanged, not a physical unit.
	 */
	private static final int SHAKE_THRESHOLD = 100;

	private boolean isAttached = false;

	/**
	 * -1 means no sample yet, so the first event always clears the 100 ms gate; its huge diffTime
	 * makes its speed close to zero.
	 */
	private long lastUpdate = -1;
	private float x, y, z;
	private float lastX, lastY, lastZ;
	/**
	 * Counts over-threshold samples and is reset only when a notification fires, so the three hits
	 * need not come in a row.
	 */
	private int count = 0;

	public void attachSensor(Context context) {
		SensorManager sensorManager = getSensorManager(context);
		List<Sensor> sensors = sensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);

		// With no accelerometer, isAttached stays false and only a debug log is written.
		if (sensors.size() > 0) {
			Sensor accelSensor = sensors.get(0);
			sensorManager.registerListener(this, accelSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			isAttached = true;
		} else {
			Log.d(TAG, "there is no accelerometer sensor");
		}
	}

	public void detachSensor(Context context) {
		SensorManager sensorManager = getSensorManager(context);
		sensorManager.unregisterListener(this);
		isAttached = false;
	}

	private SensorManager getSensorManager(Context context) {
		return (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
	}

	private void onPhoneShaked(float speed) {
		// Observable skips notifyObservers unless setChanged was called first.
		setChanged();
		this.notifyObservers(speed);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		long curTime = System.currentTimeMillis();
		// only allow one update every 100ms.
		if ((curTime - lastUpdate) > 100) {
			long diffTime = (curTime - lastUpdate);
			lastUpdate = curTime;

			x = event.values[SensorManager.DATA_X];
			y = event.values[SensorManager.DATA_Y];
			z = event.values[SensorManager.DATA_Z];

			// Example: if the axis sum moves from 9.8 to 12.8 over 200 ms, the speed is 3 / 200 *
			// 10000 = 150, which is above 100.
			float speed = Math.abs(x + y + z - lastX - lastY - lastZ)
					/ diffTime * 10000;
			if (speed > SHAKE_THRESHOLD) {
				Log.d(TAG, "shake detected w / speed: " + speed);

				count++;
				// The counter is cleared before notifying, so the next event needs three fresh
				// hits.
				if (count >= 3) {
					count = 0;
					onPhoneShaked(speed);
				}
			}

			// The readings are saved only for samples that passed the time gate, so the next
			// difference spans the same interval as its diffTime.
			lastX = x;
			lastY = y;
			lastZ = z;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		// when the accuracy change
	}

	public boolean isAttached() {
		return isAttached;
	}
}
