/*
 * Copies each GPS fix into the survey screen. hrms, vrms and altitude are shown with three
 * decimals, alongside the two satellite counts. The position becomes the survey view's start
 * point, and the quality sets the arrow state. Completed fixes and status changes are ignored.
 */
package com.fenvalix.sgc.lite.ui;

import com.fenvalix.sgc.gps.GpsFix;
import com.fenvalix.sgc.gps.GpsListener;

class ServeyGpsListener implements GpsListener {
	final ServeyActivity activity;
	
	ServeyGpsListener(ServeyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFix(GpsFix fix) {
		activity.hView.setText(String.format("%.3f", fix.hrms));
			activity.vView.setText(String.format("%.3f", fix.vrms));
			activity.altitudeView.setText(String.format("%.3f", fix.altitude));
			activity.gpsView.setText(String.valueOf(fix.gpsSatellitesInView));
			activity.gnssView.setText(String.valueOf(fix.glonassSatellitesInView));
		activity.serveyView.setStart(fix.latitude, fix.longitude);
		activity.arrowView.setStateType(fix.quality);
		// The view is redrawn only while surveying, so a stopped survey keeps its last drawing.
		if(activity.surveying) {
			activity.serveyView.postInvalidate();
		}
		
	}

	@Override
	public void onFixComplete(GpsFix fix) {
	}

	@Override
	public void onStatus(int serviceState, String satelliteSource) {
		switch (serviceState) {
		default:
			return;
		}
	}
};
