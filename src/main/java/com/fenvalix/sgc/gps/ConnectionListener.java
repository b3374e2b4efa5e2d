package com.fenvalix.sgc.gps;

/**
 * onConnected fires on bind and on reply 7. onDisconnected fires on service loss or shutdown.
 */
public interface ConnectionListener {

	/**
	 * GPS Service Connect
	 */
	public void onConnected();

	/**
	 * GPS Service Disconnect
	 */
	public void onDisconnected();
}
