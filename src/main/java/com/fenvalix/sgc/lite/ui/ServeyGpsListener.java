package com.fenvalix.sgc.lite.ui;

import com.fenvalix.sgc.gps.GpsFix;
import com.fenvalix.sgc.gps.GpsListener;

/**
 * Updates ServeyActivity readouts on each fix. The map position always moves, but it is redrawn
 * from here only while surveying.
 */
class ServeyGpsListener implements GpsListener {
	final ServeyActivity activity;
	
	ServeyGpsListener(ServeyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFixChanged(GpsFix fix) {
		activity.hrmsText.setText(String.format("%.3f", fix.hrms));
			activity.vrmsText.setText(String.format("%.3f", fix.vrms));
			activity.altitudeText.setText(String.format("%.3f", fix.altitude));
			activity.gpsCountText.setText(String.valueOf(fix.gpsCount));
			activity.gnssCountText.setText(String.valueOf(fix.gnssCount));
		activity.mapView.setPosition(fix.latitude, fix.longitude);
		activity.gpsView.setStateType(fix.fixType);
		if(activity.surveying) {
			activity.mapView.postInvalidate();
		}
		
	}

	@Override
	public void onEpochReceived(GpsFix fix) {
	}

	@Override
	public void onGpsStatus(int serviceState, String satelliteSource) {
		switch (serviceState) {
		default:
			return;
		}
	}
};
