/*
 * Bridges GPS callbacks to ServeyPointActivity. onFix only refreshes the status texts.
 * onFixComplete counts an epoch while the survey toggle is checked and decides when to queue and
 * save a point.
 */
package com.fenvalix.sgc.lite.ui;

import com.fenvalix.sgc.gps.GpsListener;

class ServeyPointGpsListener implements GpsListener {
	final ServeyPointActivity activity;
	
	ServeyPointGpsListener(ServeyPointActivity activity) {
		this.activity = activity;
	}
	
	public void onFix(com.fenvalix.sgc.gps.GpsFix fix) {
		activity.hrmsText.setText(String.format("%.3f", fix.hrms));
		activity.vrmsText.setText(String.format("%.3f", fix.vrms));
		activity.pdopText.setText(String.format("%.3f", fix.pdop));
		activity.gpsStatusText.setText((String) activity.fixTypeNames.get(Integer.valueOf(fix.quality)));
		activity.gpsCountText.setText(String.valueOf(fix.gpsSatellitesInView));
		activity.gnssCountText.setText(String.valueOf(fix.glonassSatellitesInView));
		activity.effectiveCountText.setText(String.valueOf(fix.satellites));

	}

	public void onFixComplete(com.fenvalix.sgc.gps.GpsFix fix) {
		if (activity.surveyToggle.isChecked()) {
			activity.epochCount++;
			activity.epochStatusText.setText(String.valueOf(activity.epochCount));
			if (activity.continuous) {
				// The first epoch becomes the origin and is queued at once. The interval check on
				// that same fix measures zero distance and zero time, so the fix is not queued
				// twice.
				if (activity.lastFix == null) {
					activity.lastFix = fix;
					activity.queuePoint();
					activity.checkNameAndSave();
				}
				if (activity.isIntervalReached(fix)) {
					activity.epochCount = 0;
					// Each later point becomes the new origin, so intervals are measured from the
					// last queued fix.
					activity.lastFix = fix;
					activity.queuePoint();
					activity.checkNameAndSave();
				}
			} else {
				// Each epoch is averaged into lastFix; with requiredEpochs 3, the third call
				// queues the point.
				if (activity.lastFix == null) {
					activity.lastFix = fix;
				} else {
					activity.lastFix.average(fix);
				}
				if (activity.requiredEpochs <= activity.epochCount) {
					activity.epochCount = 0;
					activity.queuePoint();
					
					if (activity.activityType == 2) {
						activity.finishWithResult();
					} else {
						activity.checkNameAndSave();
					}
					
					// Unchecking triggers ServeyPointCheckListener, which clears lastFix so the
					// next point averages fresh epochs.
					activity.surveyToggle.setChecked(false);
				}
			}
		}
	}

	public void onStatus(int serviceState, String satelliteSource) {
	}

};
