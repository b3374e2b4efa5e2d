package com.fenvalix.sgc.gps;

public interface GpsListener {

	/**
	 * status is the updateStatus code, and text is its gpsServiceStatus line, which may be empty.
	 */
	public void onStatus(int status, String text);
	
	/**
	 * 위치정보를 받을 때 마다 호출되는 콜백
	 * 
	 * @param fix
	 *            GPS Data
	 */
	public void onFix(GpsFix fix);
	
	/**
	 * RTK Fix 상태의 위치정보를 받을 때 호출되는 콜백
	 * 
	 * @param fix
	 *            GPS Data
	 */
	public void onFixComplete(GpsFix fix);
}
