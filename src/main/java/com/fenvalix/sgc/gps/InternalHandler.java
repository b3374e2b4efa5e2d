/*
 * Drives the service's steps on its handler thread, one message code at a time. Bluetooth codes
 * run 100 to 310 to 311 to 400, with 330 carrying received text and 320 or 321 retrying the
 * connect. Network codes 201 to 203 and 220 handle the NtripClient's errors and data.
 */
package com.fenvalix.sgc.gps;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {

	final GpsService service;

	InternalHandler(GpsService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: // wait until the adapter is enabled
			// enableAdapter() returns true only when it had to turn the adapter on, so this polls
			// every second until it is on, then connects 500 ms later.
			if (this.service.bluetooth.enableAdapter()) {
				this.service.updateStatus(100);
				this.service.handler.sendEmptyMessageDelayed(100, 1000);
			} else if (this.service.bluetooth.isBluetoothEnabled()) {
				this.service.updateStatus(101);
				this.service.handler.sendEmptyMessageDelayed(310, 500);
			}
			break;
		case 310: // handler internal
			this.service.updateStatus(310);
			this.service.connectBluetooth();
			break;
		case 311: // bluetooth call
			this.service.updateStatus(311);
			this.service.handler.sendEmptyMessageDelayed(400, 500);
			break;
		case 330: // bluetooth call
			String nmea = (String) msg.obj;
			
			this.service.sendLog(nmea);
			
			// One message can hold several sentences, since ConnectedThread flushes only at a
			// chunk ending in CR LF.
			String[] sentences = nmea.split("\r\n");
			for (String sentence : sentences) {
				this.service.nmeaParser.parseSentence(sentence);
			}
			
			break;
		case 320:
			// Retries only while the service runs, so a socket closed by stop() is not reopened.
			if (this.service.serviceRunning) {
				this.service.updateStatus(321);
				this.service.handler.sendEmptyMessageDelayed(310, 500);
			}
			break;
		case 321: // bluetooth call
			if (this.service.serviceRunning) {
				this.service.updateStatus(321);
				this.service.handler.sendEmptyMessageDelayed(310, 500);
			}
			break;
		case 202: // Network call
			this.service.updateStatus(202);
			this.service.handler.sendEmptyMessage(20);
			break;
		case 201:
			this.service.sendLog("Network Connect Error");
			this.service.updateStatus(201);
			if (this.service.serviceRunning) {
				// Cleared so that connectNetwork builds a new client instead of checking the
				// failed one.
				this.service.ntripClient = null;
				this.service.connectNetwork();
			}
			break;
		case 203:
			this.service.sendLog("Network Disconnected");
			this.service.updateStatus(203);
			if (this.service.serviceRunning) {
				this.service.ntripClient = null;
				this.service.connectNetwork();
			}
			break;
		case 220: // data received from the network
			String data = (String) msg.obj;
			// A reply starting with ICY 200 OK is answered with the latest GGA; any other data is
			// written to the receiver over Bluetooth.
			if (data.startsWith("ICY 200 OK")) {
				this.service.ntripClient.send(this.service.recentGga);
				this.service.sendLog(data);
			} else {
				this.service.bluetooth.sendData(data);
			}
			break;
		case 400:
			this.service.updateStatus(400);
			this.service.sendCommands(ControlIds.nmeaRequestStart);
			this.service.sendCommands(ControlIds.rtkStart);
			break;
		case 450:
			this.service.updateStatus(450);
			break;
		case 451:
			this.service.updateStatus(451);
			break;
		case 20:
			this.service.sendLog("Update RecentGGA");
			if (this.service.serviceRunning) {
				this.service.sendRecentGga();
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
