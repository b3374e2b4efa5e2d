package com.fenvalix.sgc.gps;

/**
 * Aliases for generated R.id values; each name must match an existing id, with the rktEnd spelling
 * included.
 */
public final class ControlIds
{
	public static final int gpsServiceStatus = R.id.gpsServiceStatus;
	public static final int rtkStart = R.id.rtkStart;
	public static final int rktEnd = R.id.rktEnd;
	
	/* nmea control */
	public static final int nmeaRequestStart = R.id.nmeaRequestStart;
	public static final int nmeaRequestStop = R.id.nmeaRequestStop;
	public static final int nmeaRequestRMC = R.id.nmeaRequestRMC;
	public static final int nmeaStopRMC = R.id.nmeaStopRMC;
	
	
}
