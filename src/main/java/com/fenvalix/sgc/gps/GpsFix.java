/*
 * Holds one position fix with its accuracy values, raw text and a sample count, and supports
 * averaging and copying. isRtkFixed treats quality 4 as fixed; the service uses it to decide when
 * to send a fix-complete message.
 */
package com.fenvalix.sgc.gps;

import java.util.Date;

/**
 * GPS 위치값
 * 
 */
public class GpsFix implements Cloneable {

	public String sentence;
	public Date time;
	public double latitude;
	public double longitude;
	public double altitude;
	public double heightOffset;
	public int satellites;
	public int quality;
	public double hrms;
	public double vrms;
	public double pdop;
	public double vdop;
	public double hgeoid;
	public int gpsSatellitesInView;
	public int glonassSatellitesInView;
	public boolean valid;
	
	public int sampleCount = 0;
	public String rawText;

	/**
	 * Merges only when sampleCount is positive, moving each coordinate halfway to the other fix; a
	 * new object with count 0 is left as is. Samples at latitude 0, 0, 4 give 0 then 2, so the
	 * latest sample weighs most.
	 */
	public int average(GpsFix other) {
		if (this.sampleCount > 0) {
			this.latitude = (this.latitude + other.latitude) / 2d;
			this.longitude = (this.longitude + other.longitude) / 2d;
			this.altitude = (this.altitude + other.altitude) / 2d;
			this.heightOffset = (this.heightOffset + other.heightOffset) / 2d;
			this.sampleCount++;
		}
		return this.sampleCount;
	}
	
	/**
	 * clone() copies every field shallowly. Only time is duplicated, so the two Dates stay
	 * separate. Both satellite counts, valid and rawText keep their cloned values. sampleCount
	 * restarts at 1.
	 */
	public GpsFix copy() throws CloneNotSupportedException {
		GpsFix result = (GpsFix) super.clone();
		result.sentence = this.sentence;
		if (this.time != null) {
			result.time = (Date) this.time.clone();
		}
		result.latitude = this.latitude;
		result.longitude = this.longitude;
		result.altitude = this.altitude;
		result.heightOffset = this.heightOffset;
		result.satellites = this.satellites;
		result.quality = this.quality;
		result.hrms = this.hrms;
		result.vrms = this.vrms;
		result.pdop = this.pdop;
		result.vdop = this.vdop;
		result.hgeoid = this.hgeoid;
		result.sampleCount = 1;
		return result;
	}

	public boolean isRtkFixed() {
		return quality == 4;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public String toString() {
		// rawText must be set; each newline in it becomes CR LF before the three coordinates are
		// appended.
		return new StringBuffer(256)
				.append(this.rawText.replace("\n", "\r\n"))
				.append("\r\n\r\n")
				.append("Latitude(10) : ").append(Double.toString(this.latitude))
				.append("\r\n")
				.append("Longitude(10) : ").append(Double.toString(this.longitude))
				.append("\r\n")
				.append("Altitude(10) : ").append(Double.toString(this.altitude))
				.toString();
	}

}
