/*
 * Lists the delays scheduleStop can wait before stopping the service; KEEPSERVICE's negative value
 * schedules no stop.
 */
package com.fenvalix.sgc.gps;

public enum UpdateInterval {
	TWOMIN(120000L),
	FIVEMIN(300000L),
	TENMIN(600000L),
	KEEPSERVICE(-1L),
	STOPSERVICE(500L);
	
	private long intervalMillis;
	
	UpdateInterval(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}
	
	public long getIntervalMillis() {
		return intervalMillis;
	}
}
