/*
 * Runs each time the parser reports a fix: builds the merged GpsFix, keeps its sentence as
 * recentGga, sends it to the client, flags RTK-fixed results and ensures a network client exists.
 */
package com.fenvalix.sgc.gps;

import com.fenvalix.sgc.gps.nmea.FixListener;

class ParserCallback implements FixListener {
	
	final GpsService service;
	
	ParserCallback(GpsService service) {
		this.service = service;
	}

	@Override
	public void onFix() {
		GpsFix lastFix = this.service.nmeaParser.mergeLast(this.service, 1);
		
		this.service.recentGga  = lastFix.sentence;
		this.service.sendFix(lastFix);

		if (lastFix.isRtkFixed()) {
			this.service.sendFixComplete(lastFix);
		}
		
		this.service.connectNetwork();
	}
}
