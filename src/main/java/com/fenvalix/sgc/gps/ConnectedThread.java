/*
 * Owns a connected socket. A reader loop gathers incoming bytes and sends them to the service
 * handler as text with message 330, while write() sends bytes from the caller's thread. When a
 * read fails or the thread is interrupted, it posts message 320, which InternalHandler turns into
 * a reconnect while the service runs, and closes the socket.
 */
package com.fenvalix.sgc.gps;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.ByteArrayBuffer;

class ConnectedThread extends Thread {

	final BluetoothConnection owner;	
	
	private final BluetoothSocket socket;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	  
	public ConnectedThread(BluetoothConnection bt, BluetoothSocket socket) {
		this.owner = bt;
		
		LogUtil.debug(this, "create ConnectedThread: ");
		
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		
		this.socket = socket;
		
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
			LogUtil.exception(this, "sockets crated error : ", e);
		}
		
		this.inputStream = tmpIn;
		this.outputStream = tmpOut;
	}
	
	public void cancel() {
		try {
			this.socket.close();
		} catch (IOException e) {
			LogUtil.exception(this, "close() of connect socket failed", e);
		}
	}
	
	public void write(byte[] data) {
		try {
			this.outputStream.write(data);
			LogUtil.debug(this, "Write : " + new String(data));
		} catch (IOException e) {
			LogUtil.exception(this, "Exception during write", e);
		}
	}
	
	@Override
	public void run() {
		LogUtil.info(this, "BEGIN mConnectedThread");
		ByteArrayBuffer buffer = new ByteArrayBuffer(2048);
		byte[] readBuff = new byte[1024];
		
		while (true) {
			int readSize;
			try {
				// read() blocks until data arrives; cancel() closing the socket makes it throw,
				// which ends the loop.
				readSize = this.inputStream.read(readBuff);
				buffer.append(readBuff, 0, readSize);
				
				// a chunk ending with CR LF completes the buffered sentences
				if (readSize >= 2 && readBuff[readSize - 2] == 0x0D && readBuff[readSize - 1] == 0x0A) {
					// new String uses the platform default charset.
					String receiveData = new String(buffer.toByteArray());
					this.owner.handler.sendMessage(this.owner.handler.obtainMessage(330, receiveData));
					LogUtil.debug(this, "Receive Data (Sum) : " + receiveData);
					buffer.clear();
				} else {
					if (buffer.length() > 2048) {
						LogUtil.error(this, "Receive Buffer Error : " + new String(buffer.toByteArray()));
					}
				}
				
			} catch (IOException e) {
				LogUtil.exception(this, "disconnected", e);
				break;
			}
			
			if (this.isInterrupted()) {
				break;
			}
		}
		
		this.owner.handler.sendMessage(this.owner.handler.obtainMessage(320));
		
		try {
			this.socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
