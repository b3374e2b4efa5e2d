/*
 * Dispatches the service's replies on the client side: fixes go to GpsController, RTK-fixed
 * results and status go to its GpsListener, log text goes to GpsLog and its TextListener, and a
 * stop notice shuts the controller down.
 */
package com.fenvalix.sgc.gps;

import android.os.Handler;
import android.os.Message;

class ClientReplyHandler extends Handler {
	
	final GpsController client;
	
	ClientReplyHandler(GpsController client) {
		this.client = client;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6: // new fix
			client.updateFix((GpsFix) msg.obj);
			break;
		case 5: // RTK fixed
			GpsFix lastFix = (GpsFix) msg.obj;
			GpsLog.append(0, "FixedComplete" + lastFix.rawText);
			if (client.callback != null) {
				client.callback.onFixComplete(lastFix);
			}
			break;
		case 0: // service stopped
			GpsController.shutdown();
			break;
		case 7:
			if (client.listener != null) {
				client.listener.onConnected();
			}
			break;
		case 4: // status
			if (client.callback != null) {
				// arg1 carries the numeric code passed to updateStatus, and obj carries the text
				// looked up for it.
				client.callback.onStatus(msg.arg1, (String) msg.obj);
			}
			break;
		case 9: // log text
			GpsLog.append(0, (String) msg.obj);
			if (client.textListener != null) {
				client.textListener.onText((String) msg.obj);
			}
			break;			
		}
	}
}
