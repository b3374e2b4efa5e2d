/*
 * Opens an RFCOMM socket to the configured device on its own thread and, once connected, hands the
 * socket to a new ConnectedThread. The constructor reads the owner's adapter and address, so
 * BluetoothConnection.connect() sets and validates the address first. A failed connect posts 321
 * to the service handler, which schedules the next attempt; a successful handover posts 311.
 */
package com.fenvalix.sgc.gps;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class ConnectThread extends Thread {

	final BluetoothConnection owner;	
	private final BluetoothSocket socket;
	private final BluetoothDevice device;
	
	public ConnectThread(BluetoothConnection bt) {
		this.owner = bt;
		
		// getRemoteDevice rejects a malformed address; connect() checks it with
		// checkBluetoothAddress before building this thread.
		this.device = this.owner.adapter.getRemoteDevice(this.owner.address);
		
		BluetoothSocket tmp = null;

        if (device == null) {
        	this.socket = null;
        } else {
			
			try {
				tmp = this.device.createRfcommSocketToServiceRecord(BluetoothConnection.sppUuid);
			} catch (IOException e) {
				LogUtil.exception(this, "BluetoothSocket create() failed", e);
			}
			this.socket = tmp;
      }
	}

	public void cancel() {
		if (this.socket == null) {
			return;
		}
		try {
			this.socket.close();
		} catch (IOException e) {
			LogUtil.exception(this, "close() of connect socket failed", e);
		}
	}
	
	@Override
	public void run() {
		LogUtil.info(this, "BEGIN mConnectThread");
		setName("BluetoothConnectThread");
	      
		// disconnect() may interrupt the thread before it gets here; this check then skips the
		// connect.
		if (this.isInterrupted()) {
			return;
		}
		
		this.owner.adapter.cancelDiscovery();
		
		try {
			if (this.socket != null) {
				this.socket.connect();
			} else {
				LogUtil.error(this, "BluetoothSocket is null");
				return;
			}		
		} catch (IOException e) {
			// On failure, message 321 arrives after 1000 ms; InternalHandler then posts 310 after
			// another 500 ms, which calls connect() again, so each retry takes about 1.5 s.
			LogUtil.exception(this, "connection failure", e);
			try {
				if (this.socket != null && this.socket.isConnected()) {
					this.socket.close();
				}
			} catch (IOException e1) {
				LogUtil.exception(this, "unable to close() socket during connection failure", e1);
			}
			// connection failed, retried by the service handler
			this.owner.handler.sendMessageDelayed(this.owner.handler.obtainMessage(321), 1000);
			return;
		}
		
		// Handed over under the owner's lock, and only while this is still the owner's connect
		// thread: once connect() or disconnect() has replaced it, the socket is closed instead.
		synchronized (this.owner) {
			if (this.owner.connectThread != this) {
				cancel();
				return;
			}
			this.owner.connectThread = null;
			this.owner.connectedThread = new ConnectedThread(this.owner, this.socket);
			this.owner.connectedThread.start();
		}
		// socket connected
		this.owner.handler.sendMessage(this.owner.handler.obtainMessage(311));
	}
	
}
