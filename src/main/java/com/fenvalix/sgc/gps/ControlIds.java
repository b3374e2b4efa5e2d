package com.fenvalix.sgc.gps;

/**
 * Aliases for the generated R.array values of the status and receiver command string arrays; each
 * name must match an existing array, with the rktEnd spelling included.
 */
public final class ControlIds
{
	public static final int gpsServiceStatus = R.array.gpsServiceStatus;
	public static final int rtkStart = R.array.rtkStart;
	public static final int rktEnd = R.array.rktEnd;
	
	/* nmea control */
	public static final int nmeaRequestStart = R.array.nmeaRequestStart;
	public static final int nmeaRequestStop = R.array.nmeaRequestStop;
	public static final int nmeaRequestRMC = R.array.nmeaRequestRMC;
	public static final int nmeaStopRMC = R.array.nmeaStopRMC;
	
	
}
