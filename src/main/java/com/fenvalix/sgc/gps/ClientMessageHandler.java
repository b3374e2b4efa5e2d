/*
 * Receives the client's messages on the service side and applies them to GpsService fields.
 * Binding starts the service and hands over the config and the reply messenger, and unbinding
 * schedules a stop. Other codes stop the service, cancel the stop timer or set counters.
 */
package com.fenvalix.sgc.gps;

import android.os.Handler;
import android.os.Message;

class ClientMessageHandler extends Handler {

	final GpsService service;

	ClientMessageHandler(GpsService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // client bound with its configuration
			// start() only posts a delayed message, so the config stored below is in place before
			// connectBluetooth reads it on this same looper.
			if (!this.service.serviceRunning) {
				this.service.start();
			}
			
			this.service.config = (GpsPoint)msg.obj;
			this.service.cancelTimer();
			this.service.sendCount = 0;
			this.service.replyMessenger = msg.replyTo;
			this.service.sendRecentGga();
			this.service.state = 450;
			break;
		case 2: // client disconnected
			this.service.scheduleStop();
			this.service.state = 450;
			this.service.replyMessenger = null;
			break;
		case 8:
			this.service.scheduleStop();
			break;
		case 11:
			this.service.stop();
			break;
		case 3:
			this.service.sendRecentGga();
			this.service.state = 451;
			break;
		case 10:
			this.service.sendCount = 9;
			break;
		case 12:
			this.service.rtkReady = true;
			break;
		case 7:
			this.service.cancelTimer();
			this.service.sendWhat(7);
			break;
		default:
			break;
		}
	}
}
