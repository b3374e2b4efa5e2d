package com.fenvalix.sgc.gps;

/**
 * GPS 측량 정보
 * 
 */
public class GpsPoint {

	/**
	 * Bluetooth MAC Address
	 */
	public String bluetoothAddress;

	/**
	 * VRS Relay Server Address
	 */
	public String host;

	/**
	 * VRS Relay Server Port
	 */
	public int port;

	/**
	 * VRS Relay Server User Password
	 */
	public String password;

	/**
	 * MountPoint Name
	 */
	public String mountPoint;
	
	/**
	 * GPS Service를 자동으로 종료할 시간
	 */
	public UpdateInterval stopInterval = UpdateInterval.KEEPSERVICE;

}
