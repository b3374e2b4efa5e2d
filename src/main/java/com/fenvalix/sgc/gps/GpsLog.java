/*
 * Keeps a static, synchronized history of recent log entries and writes each one's formatted line
 * to output when a stream is set.
 */
package com.fenvalix.sgc.gps;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

public class GpsLog
{
	private static final int HISTORY_SIZE = 1000;
	private static LinkedList<LogEntry> entries = new LinkedList<LogEntry>();
	private static OutputStream output;
	
	public static synchronized void append(int logmask, String text)
	{
		LogEntry entry = new LogEntry(logmask, text);
		entries.add(entry);
		if (null != output)
			try
			{
				output.write(entry.format().getBytes());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		// Drops the oldest entry, capping history at 1000.
		if (entries.size() > HISTORY_SIZE)
			entries.remove();
	}
}
