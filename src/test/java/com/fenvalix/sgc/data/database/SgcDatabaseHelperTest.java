/*
 * Checks the point queries of SgcDatabaseHelper on six points across two projects and four modes.
 * They are inserted in order with a pause after each, so their creation times differ.
 */
package com.fenvalix.sgc.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SgcDatabaseHelperTest {

	private static void add(SgcDatabaseHelper db, int project, String name, PointMode mode) throws InterruptedException {
		PointInfoItem p = new PointInfoItem(project);
		p.setName(name);
		p.setMode(mode);
		db.insertPoint(p);
		Thread.sleep(2); // newest first goes by the creation time in milliseconds
	}

	private static List<String> names(List<?> points) {
		List<String> names = new ArrayList<>();
		for (Object p : points) names.add(((PointInfoItem) p).getName());
		return names;
	}

	@Test
	public void pointsByModeNewestFirstAndTheLatestPointOfEachKind() throws Exception {
		SgcDatabaseHelper db = new SgcDatabaseHelper(RuntimeEnvironment.getApplication());
		add(db, 1, "S1", PointMode.SINGLE);
		add(db, 1, "C1", PointMode.CONTINUOUS);
		add(db, 1, "K1", PointMode.CP);
		add(db, 2, "K9", PointMode.CP);
		add(db, 1, "M1", PointMode.MANUAL);
		add(db, 1, "C2", PointMode.CONTINUOUS);

		// A null mode lists every mode of project 1, newest first, and leaves out K9 of project 2.
		// A mode with no points gives null, not an empty list.
		assertEquals(List.of("C2", "M1", "K1", "C1", "S1"), names(db.getPoints(1, null)));
		assertEquals(List.of("K1"), names(db.getPoints(1, PointMode.CP)));
		assertNull(db.getPoints(1, PointMode.LOCALIZATION));
		assertEquals("M1", db.getLatestPoint(1, false).getName()); // newest that is not continuous
		assertEquals("C2", db.getLatestPoint(1, true).getName());  // newest continuous
		// A project without any points gives null from getLatestPoint.
		assertNull(db.getLatestPoint(3, false));
		assertEquals(6, db.getPointCount()); // every project's points: what the Lite limit counts
	}
}
