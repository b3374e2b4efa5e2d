/*
 * Turns compass sensor events into the survey screen's arrow heading by passing the first event
 * value as the azimuth; accuracy changes are ignored.
 */
package com.fenvalix.sgc.lite.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class CompassListener implements SensorEventListener {
	final ServeyActivity activity;
	
	CompassListener(ServeyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		activity.arrowView.setAzimuth(event.values[0]);
		// postInvalidate queues the redraw through the view, so it works whichever thread delivers
		// the event.
		activity.arrowView.postInvalidate();
	}
};
