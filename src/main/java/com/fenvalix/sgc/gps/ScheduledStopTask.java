package com.fenvalix.sgc.gps;

import java.util.TimerTask;

class ScheduledStopTask extends TimerTask {
	
	final GpsService service;

	ScheduledStopTask(GpsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Runs on the Timer thread, not the main looper.
		this.service.stop();
	}
}
