package com.fenvalix.sgc.gps;

import java.util.TimerTask;

class ScheduledStopTask extends TimerTask {
	
	final GpsService service;

	ScheduledStopTask(GpsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Runs on the Timer thread, so the stop is posted to the service's handler, where the
		// service's other work runs.
		this.service.handler.post(this.service::stop);
	}
}
