/*
 * Runs the GPS pipeline as a bound service. Client messages arrive through ClientMessageHandler,
 * and InternalHandler walks the Bluetooth steps: enable the adapter, connect, start receiver
 * output, then parse incoming sentences. Each fix goes back to the client through replyMessenger
 * and keeps a network client open, whose data InternalHandler writes to the receiver. Both
 * handlers and the stop timer work on the fields below, and a notification shows the latest status
 * with an action that stops the service.
 */
package com.fenvalix.sgc.gps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.fenvalix.sgc.gps.nmea.NmeaParser;

import java.util.Timer;

public class GpsService extends Service {

	/**
	 * Derived from the class name, so the same id is used to post and to cancel the notification.
	 */
	private final int notificationId = GpsService.class.getSimpleName().hashCode();
	private final Messenger messenger = new Messenger(new ClientMessageHandler(this));
	final Handler handler = new InternalHandler(this);

	boolean serviceRunning;
	boolean rtkReady;
	int sendCount;
	int state;

	/**
	 * Latest GGA sentence from a fix; sent to the network server when it accepts a connection and
	 * when a client asks.
	 */
	String recentGga;
	GpsPoint config;
	Messenger replyMessenger;
	BluetoothConnection bluetooth;
	NtripClient ntripClient;
	NmeaParser nmeaParser;

	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent stopPendingIntent;
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return this.messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		this.nmeaParser = new NmeaParser();
		this.nmeaParser.setListener(new ParserCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.notificationManager.cancel(this.notificationId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The notification's PendingIntent starts the service with this extra set, which stops it.
		if (intent.getBooleanExtra("GpsServiceStop", false)) {
			stop();
		}
		// The system does not restart the service after killing it.
		return Service.START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	final void start() {
		this.serviceRunning = true;
		// A new BluetoothConnection for each start; the first step, message 100, runs a second
		// later.
		this.bluetooth = new BluetoothConnection(this.handler);
		this.handler.sendEmptyMessageDelayed(100, 1000L);
	}
	
	/**
	 * Order matters. The stop commands go out while the link is still up, and the client gets
	 * message 0 before replyMessenger is cleared. ScheduledStopTask posts it to the handler.
	 */
	final void stop() {
		this.serviceRunning = false;
		
		if (this.bluetooth != null && this.bluetooth.isConnected()) {
			try {
				sendCommands(ControlIds.nmeaRequestStop);
				sendCommands(ControlIds.rktEnd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// tells the client that the service has stopped
		sendWhat(0);
		cancelTimer();
		stopNetwork();
		stopBluetooth();
		
		this.notificationManager.cancel(this.notificationId);
		
		stopSelf();
		
		this.state = 450;
		this.replyMessenger = null;
	}
	
	final void connectBluetooth() {
		// config must already be set; ClientMessageHandler stores it when the client binds.
		this.bluetooth.connect(this.config.bluetoothAddress);
	}
	
	final void connectNetwork() {
		// Called on every fix, so this check keeps a single client; one that has lost its
		// connection is replaced.
		if (this.ntripClient == null || !this.ntripClient.isConnected()) {
			sendLog("Network Connect");
			this.ntripClient = new NtripClient(this.handler, this.config.host, this.config.port, this.config.password, this.config.mountPoint);
			this.ntripClient.start();
			updateStatus(200);
		}
	}
	
	final void scheduleStop() {
		// Cancelling first leaves at most one pending stop.
		cancelTimer();
		// KEEPSERVICE returns -1, so no timer is made; STOPSERVICE stops after 500 ms and TWOMIN
		// after 120000 ms.
		long stopIntervalMillis = this.config.stopInterval.getIntervalMillis();
		if (stopIntervalMillis > 0) {
			// A cancelled Timer cannot schedule again, so each stop gets a new one.
			this.timer = new Timer();
			this.timer.schedule(new ScheduledStopTask(this), stopIntervalMillis);	
		}
	}
	
	final void cancelTimer() {
		if (this.timer != null) {
			this.timer.purge();
			this.timer.cancel();
			this.timer = null;
		}
	}
	
	final void sendRecentGga() {
		if (!TextUtils.isEmpty(this.recentGga)) {
			sendLog("send RecentGGA : " + this.recentGga);
			// Resets the counter that ClientMessageHandler sets to 9 on message 10.
			this.sendCount = 0;
			this.ntripClient.send(this.recentGga);
		}
	}
	
	private void stopBluetooth() {
		if (this.bluetooth != null) {
			this.bluetooth.disconnect();
		}
	}
	
	private void stopNetwork() {
		if (this.ntripClient != null) {
			this.ntripClient.close();
		}
	}
	
	void sendLog(String log) {
		if (this.replyMessenger != null) {
			Message m = Message.obtain(null, 9, log);
			try {
				this.replyMessenger.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	final void sendWhat(int msgWhat) {
		if (this.replyMessenger != null) {
			Message m = Message.obtain(null, msgWhat);
			try {
				this.replyMessenger.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	void sendFix(GpsFix fix) {
		if (this.replyMessenger != null) {
			Message m = Message.obtain(null, 6, fix);
			try {
				this.replyMessenger.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	void sendFixComplete(GpsFix fix) {
		if (this.replyMessenger != null) {
			Message m = Message.obtain(null, 5, fix);
			try {
				this.replyMessenger.send(m);
				// The state changes only after the client has received the message.
				this.state = 452;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	void sendCommands(int commandsId) {
		LogUtil.verbose(this, "sendGpsCommand : " + Integer.toString(commandsId));
		if (this.bluetooth != null) {
			// Each entry of the string array is written separately; sendData only logs empty
			// entries and writes made while disconnected.
			String[] commands = getResources().getStringArray(commandsId);
			for (String command : commands) {
				this.bluetooth.sendData(command);
			}
		}
	}
	
	boolean updateStatus(int statusCode) {
		boolean result = true;
		// index into the gpsServiceStatus string array
		int statusId = 4;
		int icon = ImageIds.gps_img_bluetooth;
		String[] status = getResources().getStringArray(ControlIds.gpsServiceStatus);
		// Maps a status code to an icon and a text index; 311 keeps the default index 4.
		switch (statusCode) {
		case 100:
			icon = ImageIds.gps_img_bluetooth;
			statusId = 0;
			break;
		case 101:
			icon = ImageIds.gps_img_bluetooth;
			statusId = 1;
			break;
		case 200:
			icon = ImageIds.gps_img_vrs;
			statusId = 5;
			break;
		case 201:
			icon = ImageIds.gps_img_vrs;
			statusId = 6;
			break;
		case 202:
			icon = ImageIds.gps_img_gps;
			statusId = 7;
			break;
		case 310:
			icon = ImageIds.gps_img_bluetooth;
			statusId = 2;
			break;
		case 311:
			icon = ImageIds.gps_img_vrs;
			break;
		case 321:
			icon = ImageIds.gps_img_bluetooth;
			statusId = 3;
			break;
		case 400:
			icon = ImageIds.gps_img_gps;
			statusId = 8;
			break;
		case 401:
			icon = ImageIds.gps_img_gps;
			statusId = 9;
			break;
		case 402:
			icon = ImageIds.gps_img_gps;
			statusId = 11;
			break;
		case 403:
			icon = ImageIds.gps_img_gps;
			statusId = 10;
			break;
		case 450:
			icon = ImageIds.gps_img_gps;
			statusId = 12;
			break;
		case 451:
			icon = ImageIds.gps_img_gps;
			statusId = 13;
			break;
		default:
			// Codes with no case, such as 203, pick index 100, which the length check below turns
			// into empty text unless the array is that long.
			statusId = 100;
		}
		
		String notifyStatus = (status.length > statusId) ? status[statusId] : "";
		showNotification(notifyStatus, icon);
		
		if (this.replyMessenger != null) {
			try {
				Message m = Message.obtain(null, 4, notifyStatus);
				m.arg1 = statusCode;
				this.replyMessenger.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			// Returns true only when the status reached the client; the notification is updated
			// either way.
			result = false;
		}
		
		return result;
	}

	void showNotification(String text, int icon) {
		// Skipped once stop() has cleared the flag, so late status updates do not bring back the
		// cancelled notification.
		if (this.serviceRunning) {
			// One Notification and one PendingIntent are made and then reused, with only the time,
			// icon and text refreshed.
			if (this.notification == null) {
				this.notification = new Notification(icon, null, System.currentTimeMillis());
			} else {
				this.notification.when = System.currentTimeMillis();
				this.notification.icon = icon;
			}
			if (this.stopPendingIntent == null) {
				Intent stopIntent = new Intent(this, GpsService.class);
				stopIntent.putExtra("GpsServiceStop", true);
				this.stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			}
			this.notification.setLatestEventInfo(this, "GPS Service", text, this.stopPendingIntent);
			this.notificationManager.notify(notificationId, this.notification);
		}
	}

}
