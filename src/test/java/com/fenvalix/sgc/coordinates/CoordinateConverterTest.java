/*
 * Checks CoordinateConverter under Robolectric, which supplies the app's string resources. It
 * covers projected output at known points, unprojected output in degrees with DMS text, and
 * distance and bearing with a projection, without one, and with a localization transform. Texts
 * are compared through texts(), which joins the northing, easting and height text with single
 * spaces.
 */
package com.fenvalix.sgc.coordinates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvalix.sgc.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoordinateConverterTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static String texts(Coordinate c) {
		return c.getNorthingText() + " " + c.getEastingText() + " " + c.getHeightText();
	}

	@Test
	public void mapProjectionGivesKnownPointsOfAKoreanBeltAndAJapaneseZone() {
		// proj figures: Seoul on the central belt (127E), Tokyo Station in zone IX. The converter keeps
		// the latitude first: the northing comes first, then the easting.
		Coordinate seoul = new CoordinateConverter(app, "Korea Central Belt (127E)", app.getString(R.string.kdg2002))
				.toCoordinate(37.5665, 126.978, 38.5);
		assertEquals("551885.0306 198056.3667 38.5000", texts(seoul));
		// Both Tokyo figures are negative because the station lies south and west of the zone IX
		// origin.
		Coordinate tokyo = new CoordinateConverter(app, "Japan Zone IX", app.getString(R.string.jdg2000))
				.toCoordinate(35.6812, 139.7671, 3);
		assertEquals("-35367.2301 -5995.1821 3.0000", texts(tokyo));
	}

	@Test
	public void withoutProjectionDegreesStayAndShowAsDms() {
		CoordinateConverter plain = new CoordinateConverter(app, app.getString(R.string.none), app.getString(R.string.none));
		Coordinate c = plain.toCoordinate(37.5665, 126.978, 10);
		assertEquals(37.5665, c.getNorthing(), 0);
		// The DMS text is worked as 0.5665 degree times 60 = 33.99 minutes, kept as 33, and 0.99
		// times 60 = 59.4 seconds, shown with five decimals; the height keeps four.
		assertEquals("37\u00B0 33' 59.40000\" 126\u00B0 58' 40.80000\" 10.0000", texts(c));
		assertEquals("35\u00B0 40' 52.32000\"", Coordinate.formatDms(35.6812));
		assertEquals("0\u00B0 30' 00.00000\"", Coordinate.formatDms(0.5));
		assertEquals("-37\u00B0 30' 00.00000\"", Coordinate.formatDms(-37.5)); // south or west
	}

	@Test
	public void distanceAndBearingWithAndWithoutProjection() {
		CoordinateConverter grid = new CoordinateConverter(app, "Korea Central Belt (127E)", app.getString(R.string.kdg2002));
		CoordinateConverter plain = new CoordinateConverter(app, app.getString(R.string.none), app.getString(R.string.none));
		// Both converters must give the same ground distances within 0.02 m. Bearings are in
		// degrees from north and run to 90 for east and -90 for west, not 270. A null target gives
		// zero for both.
		for (CoordinateConverter c : new CoordinateConverter[] {grid, plain}) {
			Coordinate from = c.toCoordinate(37.5665, 126.978, 0);
			// 0.0001 degree north is 11.10 m of meridian there, 0.0001 degree east 8.835 m of parallel
			assertArrayEquals(new double[] {11.099, 0}, c.distanceAndBearing(from, c.toCoordinate(37.5666, 126.978, 0)), 0.02);
			assertArrayEquals(new double[] {8.835, 90}, c.distanceAndBearing(from, c.toCoordinate(37.5665, 126.9781, 0)), 0.02);
			assertArrayEquals(new double[] {8.835, -90}, c.distanceAndBearing(from, c.toCoordinate(37.5665, 126.9779, 0)), 0.02);
			assertArrayEquals(new double[] {0, 0}, c.distanceAndBearing(from, null), 0);
		}
		// A localization without a projection gives plane values, measured in the plane.
		CoordinateConverter local = new CoordinateConverter(app, app.getString(R.string.none), app.getString(R.string.none));
		local.setCustomTransform(new double[] {37.5, 127.0, 1000, 2000, 0.6, 0.8});
		// The expected pair follows from plane steps of 0.6·3 − 0.8·4 = −1.4 north and 0.8·3 +
		// 0.6·4 = 4.8 east for the 3 and 4 degree steps. The length is the square root of 1.96 +
		// 23.04 = 25, and the bearing is atan2 of east over north.
		assertArrayEquals(new double[] {5, Math.toDegrees(Math.atan2(4.8, -1.4))},
				local.distanceAndBearing(local.toCoordinate(37.5, 127.0, 0), local.toCoordinate(40.5, 131.0, 0)), 1e-9);
	}
}
