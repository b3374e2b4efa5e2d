/*
 * Client-side singleton that binds to GpsService and exchanges messages with it. clientMessenger
 * wraps a ClientReplyHandler for the service's replies, and ClientServiceConnection sets
 * serviceMessenger once bound. startWithListener creates or reuses the instance and binds.
 * shutdown() reverses that and clears the instance, so the next start builds a new one.
 */
package com.fenvalix.sgc.gps;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class GpsController {

	Messenger clientMessenger = new Messenger(new ClientReplyHandler(this));
	Messenger serviceMessenger;
	GpsPoint config;
	GpsListener callback;
	ConnectionListener listener;
	TextListener textListener;
	private GpsFix lastFix;
	boolean bound;
	private ServiceConnection connection = new ClientServiceConnection(this);
	private Context context;
	private static GpsController instance;

	private GpsController() {
	}

	private GpsController(Context context) {
		// The application context, so the singleton keeps no Activity alive.
		this.context = context.getApplicationContext();
	}

	public static GpsController startWithConfig(Context context, GpsPoint config) {
		return startWithListener(context, null, config);
	}

	public static synchronized GpsController startWithListener(Context context, ConnectionListener listener, GpsPoint config) {
		if (instance == null) {
			instance = new GpsController(context);
		}
		// A repeated start updates config and listener. When already bound, the new config is not
		// sent; only message 7 goes out, which the service echoes back to fire onConnected.
		instance.config = config;
		instance.setListener(listener);
		instance.bindService();
		return instance;
	}

	public static synchronized void shutdown() {
		if (instance != null) {
			if (instance.listener != null) {
				instance.listener.onDisconnected();
			}
			// stop the service
			instance.sendCommand(11);
			instance.release();
			instance.context.unbindService(instance.connection);
			instance = null;
		}
	}

	void updateFix(GpsFix fix) {
		if (this.callback != null) {
			this.callback.onFix(fix);
			this.lastFix = fix;
		}
	}

	private void bindService() {
		if (!this.bound) {
			GpsServiceUtil.startAndBind(this.context.getApplicationContext(), this.connection);
		} else {
			this.sendCommand(7);
		}
		this.lastFix = null;
	}

	public void setCallback(GpsListener callback) {
		this.callback = callback;
	}

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns true only when bound and the send succeeded; before onServiceConnected, commands are
	 * dropped and false is returned.
	 */
	public boolean sendCommand(int type) {
		boolean result = false;
		if (this.bound) {
			if (this.connection != null) {
				try {
					Message m = Message.obtain(null, type);
					this.serviceMessenger.send(m);
					result = true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public void release() {
		this.callback = null;
		this.listener = null;
		// asks the service to schedule its stop
		this.sendCommand(8);
	}
}
