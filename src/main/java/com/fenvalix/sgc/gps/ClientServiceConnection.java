/*
 * Bridges the binding to GpsController. On connect it wraps the binder in a Messenger and sends
 * message 1 with the config and the reply messenger, which ClientMessageHandler uses to start the
 * service. On disconnect it tells the listener, sends message 2 and releases the controller.
 */
package com.fenvalix.sgc.gps;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class ClientServiceConnection implements ServiceConnection {
	
	final GpsController client;
	
	ClientServiceConnection(GpsController client) {
		this.client = client;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		client.bound = true;
		client.serviceMessenger = new Messenger(service);
		Message msg = Message.obtain(null, 1);
		msg.obj = client.config;
		msg.replyTo = client.clientMessenger;
		try {
			client.serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (client.listener != null) {
			client.listener.onConnected();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		client.bound = false;
		if (client.listener != null) {
			client.listener.onDisconnected();
		}
		if (client.serviceMessenger != null) {
			Message msg = Message.obtain(null, 2);
			msg.replyTo = client.clientMessenger;
			try {
				client.serviceMessenger.send(msg);
			} catch (RemoteException re) {
				re.printStackTrace();
			}
			client.serviceMessenger = null;
		}
		// release() clears the listener, so it runs after the listener is told; with bound already
		// false, its message 8 is not sent.
		client.release();
	}

}
