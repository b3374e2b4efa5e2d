/*
 * Tests the localization screens against a project whose control points fit their GPS positions
 * exactly. point() writes each point's grid coordinates with the rotation, scale and offset built
 * from C and S, so a fit should return C and S as parameters 4 and 5 and give zero residuals. The
 * tests build the list, add, picker and confirm screens directly with Robolectric and hand results
 * back with receiveResult, because Robolectric only records started activities. measureByGps moves
 * ReceiverStandIn onto a point and runs the survey screen, with the service running, until that
 * screen finishes.
 */
package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.stubs.CasterStandIn;
import com.fenvalix.sgc.stubs.HostSetup;
import com.fenvalix.sgc.stubs.ReceiverStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Localization screens, started directly with a project (the home keeps its Lite notice). */
@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {
	// CP = 2 * rotation(30 deg) * (lat, lon) + (1000, 2000): GPS and CP coordinates fit exactly.
	static final double C = 2 * Math.cos(Math.PI / 6), S = 2 * Math.sin(Math.PI / 6);
	Application app;
	DataManager data;
	CasterStandIn caster;
	/**
	 * Id of the project saved in setUp; every point helper writes into it.
	 */
	int pid;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		HostSetup.install(app);
		caster = new CasterStandIn().start();
		data = DataManager.getInstance(app);
		ProjectInfoItem p = new ProjectInfoItem();
		// The nanoTime suffix gives each run's project its own name.
		p.setBasicInfo("Loc" + System.nanoTime(), "", "");
		p.setEquipment("RTK", ReceiverStandIn.name, ReceiverStandIn.address, "1.5", "1");
		p.setVrsSettings("127.0.0.1", String.valueOf(caster.getPort()), caster.user, caster.password, caster.mountPoint);
		p.setCoordinateSystem(app.getString(R.string.none), app.getString(R.string.none), "", "", "");
		pid = data.saveProject(p);
	}

	@After
	public void tearDown() {
		GpsController.shutdown();
		caster.stop();
	}

	/**
	 * Saves a point with GPS latitude and longitude and grid coordinates from the exact transform.
	 * off is added to northing only, so a non-zero off makes that point an outlier. Example: lat
	 * 37.5, lon 127.0 give northing 1.7321 * 37.5 - 127.0 + 1000 ≈ 937.95 and easting 37.5 +
	 * 1.7321 * 127.0 + 2000 ≈ 2257.47.
	 */
	void point(String name, PointMode mode, double lat, double lon, double off) {
		PointInfoItem p = new PointInfoItem(pid);
		p.setName(name);
		p.setMode(mode);
		p.setLatitude(lat);
		p.setLongitude(lon);
		p.setNorthing(C * lat - S * lon + 1000 + off);
		p.setEasting(S * lat + C * lon + 2000);
		assertTrue(data.savePoint(p));
	}

	/**
	 * Builds and sets up the localization list for the current project and returns the activity.
	 */
	LocalizationPointListActivity list() {
		Intent intent = new Intent(app, LocalizationPointListActivity.class).putExtra("ProjectInformation", data.getProject(pid));
		return Robolectric.buildActivity(LocalizationPointListActivity.class, intent).setup().get();
	}

	/**
	 * Reads a point back by name across all modes (a null mode); returns null when no point
	 * matches.
	 */
	PointInfoItem stored(String name) {
		for (Object o : data.getPointsByMode(pid, null))
			if (((PointInfoItem) o).getName().equals(name)) return (PointInfoItem) o;
		return null;
	}

	/**
	 * When every point lies on the exact transform, a fit must give parameters 4 and 5 equal to C
	 * and S within 1e-6; an unfitted project keeps both at 0.
	 */
	void assertFitted(boolean fitted) {
		double[] params = data.getProject(pid).getParameters();
		assertEquals(fitted ? C : 0, params[4], 1e-6);
		assertEquals(fitted ? S : 0, params[5], 1e-6);
	}

	/**
	 * Only localization points are listed, so the CP point C1 is left out. Residuals show rounded
	 * to three decimals: 0.0123 becomes 0.012 and 0.0456 becomes 0.046.
	 */
	@Test
	public void listShowsResiduals() {
		point("L1", PointMode.LOCALIZATION, 37.5, 127.0, 0);
		point("C1", PointMode.CP, 37.6, 127.0, 0);
		PointInfoItem p = stored("L1");
		p.setHorizontalResidual(0.0123);
		p.setVerticalResidual(0.0456);
		data.updatePoint(p);
		ListView rows = list().findViewById(R.id.listview);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getChildAt(0);
		assertEquals("L1", ((TextView) row.findViewById(R.id.txt_point_name)).getText().toString());
		assertEquals("0.012", ((TextView) row.findViewById(R.id.txt_horizontal)).getText().toString());
		assertEquals("0.046", ((TextView) row.findViewById(R.id.txt_vertical)).getText().toString());
	}

	/**
	 * Add flow: pick the only CP point (C3), measure it by GPS and save. C3 becomes a localization
	 * point, the list grows to three and the project is refitted.
	 */
	@Test
	public void addPicksCpMeasuresByGpsSavesAndRefits() throws Exception {
		point("L1", PointMode.LOCALIZATION, 37.50, 127.00, 0);
		point("L2", PointMode.LOCALIZATION, 37.51, 127.00, 0);
		point("C3", PointMode.CP, 37.50, 127.02, 0);
		point("M4", PointMode.MANUAL, 37.52, 127.02, 0);
		LocalizationPointListActivity list = list();
		list.findViewById(R.id.btn_top_menu_addpoint).performClick();
		// The add screen is built from the intent the list started, and its result goes back to
		// the list through receiveResult further down.
		IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
		AddLocalizationPointActivity add = Robolectric.buildActivity(AddLocalizationPointActivity.class, toAdd.intent).setup().get();

		// Pick: the point list as a picker of CP points returns the tapped one.
		assertEquals(app.getString(R.string.localization_title), pickCp(add));
		assertEquals("C3", ((TextView) add.findViewById(R.id.text_pointname)).getText().toString());

		// Measure: the receiver stands on C3; the point returns after the RTK-fixed epoch.
		assertEquals("C3", measureByGps(add));
		// Until save, the point travels only in the result intent, so storage still holds C3 as a
		// CP point.
		assertEquals(PointMode.CP, stored("C3").getMode()); // returned, not saved

		add.findViewById(R.id.btn_save).performClick();
		shadowOf(list).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		PointInfoItem c3 = stored("C3");
		assertEquals(PointMode.LOCALIZATION, c3.getMode());
		assertEquals(127.02, c3.getLongitude(), 1e-7);
		assertEquals(app.getString(R.string.gps_fixed), c3.getGpsStatus());
		// The three rows are L1, L2 and now C3; the manual point M4 is not listed.
		assertEquals(3, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
		assertFitted(true);
		// C3 lies exactly on the transform, so its residual is zero.
		assertEquals(0, c3.getHorizontalResidual(), 1e-4);

		// Point info of a GPS point (home -> List -> tap) shows it through the stored transform.
		point("G5", PointMode.SINGLE, 37.505, 127.01, 0);
		SGCProjectInfo home = Fixtures.home(app, data.getProject(pid));
		home.findViewById(R.id.btn_point_list).performClick();
		ServeyPointList points = Fixtures.open(home, ServeyPointList.class);
		shadowOf((ListView) points.findViewById(R.id.servey_point_listview)).performItemClick(0);
		// The expected northing and easting come from the same transform as point(), formatted to
		// four decimals.
		assertEquals(String.format("G5 %.4f %.4f", C * 37.505 - S * 127.01 + 1000, S * 37.505 + C * 127.01 + 2000),
				Fixtures.text(Fixtures.open(points, SGCPointInfo.class), R.id.txt_point_name, R.id.txt_point_cood_n, R.id.txt_point_cood_e));
	}

	/**
	 * Deletes four points one at a time, and each returns to CP with its latitude cleared. Only
	 * after the first deletion, which removes the outlier X4 and leaves three points, are the
	 * parameters fitted; with two or fewer left both read 0. The screen stays open with an empty
	 * list, and storage returns null for the localization mode.
	 */
	@Test
	public void swipeDeleteGoesBackToCpRefitsAndTheLastLeavesTheScreenUp() {
		point("L1", PointMode.LOCALIZATION, 37.50, 127.00, 0);
		point("L2", PointMode.LOCALIZATION, 37.51, 127.00, 0);
		point("L3", PointMode.LOCALIZATION, 37.50, 127.02, 0);
		point("X4", PointMode.LOCALIZATION, 37.52, 127.03, 1.0);
		LocalizationPointListActivity list = list();
		String[] order = {"X4", "L1", "L2", "L3"};
		for (int i = 0; i < order.length; i++) {
			swipeAndConfirm(list, order[i]);
			assertEquals(PointMode.CP, stored(order[i]).getMode());
			assertEquals(0, stored(order[i]).getLatitude(), 0);
			assertFitted(i == 0);
		}
		assertEquals(0, stored("L3").getHorizontalResidual(), 1e-4); // refitted without the outlier
		assertFalse(list.isFinishing());
		assertEquals(0, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
		assertNull(data.getPointsByMode(pid, PointMode.LOCALIZATION));
	}

	/** Picks the only CP point in the picker; returns the picker's title. */
	String pickCp(AddLocalizationPointActivity add) {
		add.findViewById(R.id.btn_select_cp_point).performClick();
		IntentForResult toPick = shadowOf(add).getNextStartedActivityForResult();
		ServeyPointList picker = Robolectric.buildActivity(ServeyPointList.class, toPick.intent).setup().get();
		ListView cps = picker.findViewById(R.id.servey_point_listview);
		// Exactly one row must be offered; in the tests that call this, C3 is the only CP point.
		assertEquals(1, cps.getAdapter().getCount());
		cps.performItemClick(cps.getChildAt(0), 0, 0);
		// Hands the picker's result back to the add screen, which fills in its point name from it.
		shadowOf(add).receiveResult(toPick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return ((TextView) picker.findViewById(R.id.txt_project_list_title)).getText().toString();
	}

	/** Measures by GPS with the receiver on C3; returns the name the survey screen showed. */
	String measureByGps(AddLocalizationPointActivity add) throws InterruptedException {
		// Puts the receiver on C3's coordinates so the measured position matches the CP and the
		// refit stays exact.
		ReceiverStandIn.latitude = 37.50;
		ReceiverStandIn.longitude = 127.02;
		add.findViewById(R.id.btn_select_gps_point).performClick();
		IntentForResult toGps = shadowOf(add).getNextStartedActivityForResult();
		ServeyPointActivity measure = Robolectric.buildActivity(ServeyPointActivity.class, toGps.intent).setup().get();
		String name = ((TextView) measure.findViewById(R.id.text_pointname)).getText().toString();
		measure.findViewById(R.id.btn_survey_point).performClick();
		// Allows up to 20 s of wall time. Each pass delivers any service the survey screen
		// started, so the GPS chain runs, and advances the looper 100 ms, until the screen
		// finishes with its result.
		for (long end = System.currentTimeMillis() + 20000; !measure.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			HostSetup.deliverStartedServices(app);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(Activity.RESULT_OK, shadowOf(measure).getResultCode());
		shadowOf(add).receiveResult(toGps.intent, Activity.RESULT_OK, shadowOf(measure).getResultIntent());
		return name;
	}

	/**
	 * The add flow in reverse order: the measured GPS position must survive a later CP pick, so
	 * save stores C3 with the receiver's longitude.
	 */
	@Test
	public void aGpsPointMeasuredBeforeTheCpIsPickedIsKept() throws Exception {
		point("C3", PointMode.CP, 37.50, 127.02, 0);
		AddLocalizationPointActivity add = Robolectric.buildActivity(AddLocalizationPointActivity.class,
				new Intent(app, AddLocalizationPointActivity.class).putExtra("ProjectInformation", data.getProject(pid))).setup().get();
		measureByGps(add);
		pickCp(add);
		add.findViewById(R.id.btn_save).performClick();
		assertEquals(PointMode.LOCALIZATION, stored("C3").getMode());
		assertEquals(127.02, stored("C3").getLongitude(), 1e-7);
	}

	/**
	 * Swipes the named row to the right and confirms the deletion; the name must be on a visible
	 * row. Idling first lets the list lay out its rows. The gesture is a down 5 px inside the
	 * row's left edge, five moves of 50 px at 10 ms steps, and an up at +250 px after 60 ms.
	 */
	void swipeAndConfirm(LocalizationPointListActivity list, String name) {
		ListView rows = list.findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idle();
		View row = null;
		for (int i = 0; i < rows.getChildCount(); i++)
			if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.txt_point_name)).getText().toString())) row = rows.getChildAt(i);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float x = at[0] + 5, y = at[1] + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + 50 * i, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 250, y, 0));
		// One second of looper time lets the swipe finish before the confirm dialog's start is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		IntentForResult confirm = shadowOf(list).getNextStartedActivityForResult();
		ConfirmDialog dialog = Robolectric.buildActivity(ConfirmDialog.class, confirm.intent).setup().get();
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Handing back the confirm result is what makes the list delete the point, refit and
		// refresh.
		shadowOf(list).receiveResult(confirm.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}
}
