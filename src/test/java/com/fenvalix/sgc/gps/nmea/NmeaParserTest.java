/*
 * Checks NMEA handling: GgaSentence checksum and coordinate parsing, and which sentences
 * NmeaParser takes. It also covers how GGA, GSA, GSV and GST build one GpsFix, the cap on fix
 * history, and GpsFix.average. The listener set in the initializer collects each completed fix,
 * merged by mergeLast, into fixes.
 */
package com.fenvalix.sgc.gps.nmea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvalix.sgc.gps.GpsFix;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NmeaParserTest {
	// a receiver maker's documented GGA with its checksum
	private static final String GGA = "$GPGGA,134658.00,5106.9792,N,11402.3003,W,2,09,1.0,1048.47,M,-16.27,M,08,AAAA*60";
	/**
	 * Built by nmea(), so its checksum matches its body.
	 */
	private static final String GST = nmea("GNGST,134658.00,0.012,0.010,0.008,45.0,0.008,0.009,0.015");

	private final NmeaParser parser = new NmeaParser();
	private final List<GpsFix> fixes = new ArrayList<>();

	{
		parser.setListener(() -> fixes.add(parser.mergeLast(null, 1)));
	}

	@Test
	public void checksumsAndPrefixes() {
		GgaSentence gga = new GgaSentence();
		assertTrue(gga.parseLine(GGA));
		assertTrue(gga.parseLine(GGA + "\r\n"));
		// A wrong, missing or non-hex checksum, or a changed body under the old checksum, must
		// each make parseLine fail; a trailing CRLF must not.
		assertFalse(gga.parseLine(GGA.replace("*60", "*61")));
		assertFalse(gga.parseLine(GGA.replace("*60", "")));
		assertFalse(gga.parseLine(GGA.replace("*60", "*G0")));
		assertFalse(gga.parseLine(GGA.replace("1048.47", "1048.48")));

		assertTrue(parser.parseSentence(GGA));
		assertTrue(parser.parseSentence(GGA.replace("*60", "*00"))); // known prefix, though it fails
		assertFalse(parser.parseSentence(nmea("GPRMC,134658.00,A,5106.9792,N,11402.3003,W,0.0,0.0,230394,,")));
		// parseSentence returns false for RMC and for a GGA under the $GNGGA talker.
		assertFalse(parser.parseSentence(GGA.replace("$GPGGA", "$GNGGA")));
	}

	@Test
	public void coordinatesAreDdmmWithHemispheres() {
		GgaSentence gga = new GgaSentence();
		assertTrue(gga.parseLine(GGA));
		// ddmm.mmmm turns into degrees as 51 + 6.9792/60 = 51.11632, and W makes the longitude
		// negative: −(114 + 2.3003/60).
		assertEquals(51.11632, gga.latitude, 1e-9);
		assertEquals(-114.038338333, gga.longitude, 1e-9);
		assertEquals(1048.47, gga.altitude, 1e-9);
		assertEquals(-16.27, gga.geoidSeparation, 1e-9);

		assertTrue(gga.parseLine(nmea("GPGGA,134659.00,3734.0,S,12658.67814,E,4,17,0.7,30.0,M,22.9,M,1.0,0001")));
		assertEquals(-37.566666667, gga.latitude, 1e-9);
		assertEquals(126.977969, gga.longitude, 1e-9);
		assertEquals(0.0, gga.parseCoordinate("7.5", "N"), 0); // under two minute digits
	}

	@Test
	public void theFixCompletesOnGstAndABadSentenceLeavesItUntouched() {
		parser.parseSentence(GGA);
		parser.parseSentence(nmea("GNGSA,A,3,02,05,12,15,18,24,25,29,31,65,66,72,1.4,1.1,1.2"));
		parser.parseSentence(nmea("GPGSV,1,1,02,02,52,106,37,05,30,265,40"));
		parser.parseSentence(GGA.replace("5106.9792,N", "3734.000,S")); // its checksum no longer matches
		// GGA, GSA and GSV only fill the fix, and the GGA with a stale checksum is dropped. The
		// first fix therefore still holds 51.11632 when GST completes it.
		assertEquals(0, fixes.size());
		parser.parseSentence(GST);
		assertEquals(1, fixes.size());
		GpsFix fix = fixes.get(0);
		assertEquals(51.11632, fix.latitude, 1e-9);
		assertEquals(GGA, fix.sentence);
		// PDOP and VDOP come from the first and last of GSA's three trailing values; hrms takes
		// GST's 0.012 field.
		assertEquals(1.4, fix.pdop, 1e-9);
		assertEquals(1.2, fix.vdop, 1e-9);
		assertEquals(0.0, fix.hgeoid, 0); // GSA has no geoid field
		assertEquals(2, fix.gpsSatellitesInView); // the GPS satellites in view
		assertEquals(0.012, fix.hrms, 1e-9);
		assertFalse(fix.isRtkFixed());

		parser.parseSentence(nmea("GPGGA,134659.00,3734.0,N,12658.67814,E,4,17,0.7,30.0,M,22.9,M,1.0,0001"));
		assertEquals(1, fixes.size());
		parser.parseSentence(GST.replace("0.012", "0.013")); // a GST failing its checksum completes nothing
		assertEquals(1, fixes.size());
		parser.parseSentence(GST);
		assertEquals(2, fixes.size());
		assertTrue(fixes.get(1).isRtkFixed());
		assertEquals(37.566666667, fixes.get(1).latitude, 1e-9);
	}

	@Test
	public void theHistoryKeepsTheLastTenFixes() throws Exception {
		for (int i = 0; i < 12; i++) {
			parser.parseSentence(GGA);
			parser.parseSentence(GST);
		}
		// states is private, so it is read by reflection; twelve completed fixes leave ten in it.
		Field states = NmeaParser.class.getDeclaredField("states");
		states.setAccessible(true);
		assertEquals(10, ((List<?>) states.get(parser)).size());
	}

	@Test
	public void averageHalvesTheWeightOfEarlierSamples() throws Exception {
		GpsFix fresh = fix(10.0);
		// A fix that is not a copy ignores average: it returns 0 and keeps its value.
		assertEquals(0, fresh.average(fix(12.0)));
		assertEquals(10.0, fresh.latitude, 0);

		GpsFix sum = fresh.copy();
		assertEquals(2, sum.average(fix(12.0)));
		assertEquals(11.0, sum.latitude, 1e-12);
		assertEquals(3, sum.average(fix(14.0)));
		// Each average halves the weight of what came before: (10 + 12)/2 = 11, then (11 + 14)/2 =
		// 12.5, so 14 counts half and 10 and 12 a quarter each. The returned counts are 2 and 3.
		assertEquals(12.5, sum.latitude, 1e-12);
		assertEquals(12.5 * 2, sum.longitude, 1e-12);
		assertEquals(12.5 * 3, sum.altitude, 1e-12);
		assertEquals(12.5 * 4, sum.heightOffset, 1e-12);
		assertEquals(10.0, fresh.latitude, 0);
	}

	private static GpsFix fix(double v) {
		GpsFix f = new GpsFix();
		f.latitude = v;
		f.longitude = 2 * v;
		f.altitude = 3 * v;
		f.heightOffset = 4 * v;
		return f;
	}

	private static String nmea(String body) {
		int c = 0;
		// The checksum is the XOR of every character between $ and *, written as two uppercase hex
		// digits.
		for (char ch : body.toCharArray()) c ^= ch;
		return String.format("$%s*%02X", body, c);
	}
}
