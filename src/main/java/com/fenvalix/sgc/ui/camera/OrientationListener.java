/*
 * Maps orientation-sensor readings to the EXIF orientation value stored on the activity, using
 * pitch from values[1] and roll from values[2].
 */
package com.fenvalix.sgc.ui.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

class OrientationListener implements SensorEventListener {
	final CameraActivity activity;

	OrientationListener(CameraActivity activity) {
		this.activity = activity;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) { // 화면 방향에 따른 값 설정.
		Log.d("ori", "evt[1]= " + event.values[1] + " evt[2]= " + event.values[2]);

		float theta = event.values[1];
		float phi = event.values[2];

		// Pitch strictly between -33 and 33 picks by the sign of roll, so theta 10 and phi -5
		// gives "3". Pitch below -33 gives "6", and pitch of exactly -33, exactly 33 or above 33
		// gives "8".
		if ((theta > -33) && (theta < 33))
			if (phi > 0)
				activity.orientation = "1";
			else
				activity.orientation = "3";
		else {
			if (theta < -33)
				activity.orientation = "6";
			else {
				activity.orientation = "8";
			}
		}
	}
}
