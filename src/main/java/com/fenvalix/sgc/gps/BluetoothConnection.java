package com.fenvalix.sgc.gps;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Holds at most one ConnectThread and one ConnectedThread. Results reach the handler as codes 311,
 * 320, 321 and 330.
 */
public class BluetoothConnection {

	/**
	 * Standard Serial Port Profile UUID used for RFCOMM serial links.
	 */
	static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	final BluetoothAdapter adapter;

	Handler handler;
	String address;
	ConnectThread connectThread;
	ConnectedThread connectedThread;

	public BluetoothConnection(Handler handler) {
		this.handler = handler;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Cancels both threads first, so a reconnect never leaves two sockets open. With an invalid
	 * address nothing is posted to the handler.
	 */
	public synchronized void connect(String address) {
		this.address = address;
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}

		if (BluetoothAdapter.checkBluetoothAddress(this.address)) {
			this.connectThread = new ConnectThread(this);
			this.connectThread.start();
		} else {
			LogUtil.error(this, "Invalid Bluetooth Address : " + this.address);
		}
	}

	public boolean isBluetoothEnabled() {
		return this.adapter.isEnabled();
	}

	public synchronized void sendData(String data) {
		if (TextUtils.isEmpty(data)) {
			LogUtil.error(this, "BluetoothSend data is empty");
		} else {
			if (this.connectedThread == null || !this.connectedThread.isAlive()) {
				LogUtil.error(this, "Bluetooth Notconnected");
			} else {
				// The check and the write run under the same lock that connect() and disconnect()
				// hold while replacing the threads. ISO-8859-1 gives back the bytes NtripClient read.
				this.connectedThread.write(data.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
	}

	public boolean isConnected() {
		boolean result = false;
		if (this.connectedThread != null && this.connectedThread.isAlive()) {
			result = true;
		}
		return result;
	}

	/**
	 * True only when this call asked the adapter to turn on. False if it was already enabled.
	 */
	public boolean enableAdapter() {
		boolean isEnable = false;
		if (!isBluetoothEnabled()) {
			this.adapter.enable();
			isEnable = true;
		}
		return isEnable;
	}

	public synchronized void disconnect() {
		if (this.connectedThread != null) {
			// Closing the socket before join lets a blocked read() return; an interrupt does not.
			this.connectedThread.cancel();
			this.connectedThread.interrupt();
			try {
				this.connectedThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.connectedThread = null;
		}
		if (this.connectThread != null) {
			ConnectThread thread = this.connectThread;
			// Cleared first, so a connect that succeeds now closes its socket instead of handing it
			// over. Closing the socket before the wait lets a blocked connect() return.
			this.connectThread = null;
			thread.cancel();
			thread.interrupt();
			try {
				// wait() releases the lock, which the thread needs for its handover.
				while (thread.isAlive()) {
					this.wait(100);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
