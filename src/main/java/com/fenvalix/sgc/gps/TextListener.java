package com.fenvalix.sgc.gps;

/**
 * Receives each log line the service sends as message 9.
 */
public interface TextListener {

	/**
	 * 로그 기록
	 * 
	 * @param text
	 *            Log Text
	 */
	public void onText(String text);
}
