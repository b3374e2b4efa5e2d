/*
 * Holds one log message, formatted as a single CRLF-ended line.
 */
package com.fenvalix.sgc.gps;

class LogEntry
{
	private long timestamp;
	private int code;
	private String message;
	
	public LogEntry(int logmask, String text)
	{
		timestamp = System.currentTimeMillis();
		code = logmask;
		// Strips CRLF pairs only; a lone LF stays.
		message = text.replace("\r\n", "");
	}
	
	public String format()
	{
		return String.format("%s\r\n", message);
	}
}
