package com.fenvalix.sgc.lite.ui;

import static com.fenvalix.sgc.lite.ui.Fixtures.answer;
import static com.fenvalix.sgc.lite.ui.Fixtures.open;
import static com.fenvalix.sgc.lite.ui.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.stubs.CasterStandIn;
import com.fenvalix.sgc.stubs.HostSetup;
import com.fenvalix.sgc.stubs.ReceiverStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class StakeOutTest {
	private static final double LAT = 37.566535, LON = 126.977969; // the target, by the receiver's default spot
	/**
	 * Set by the test and stopped in tearDown, which also shuts down GpsController.
	 */
	private CasterStandIn caster;

	@After
	public void tearDown() {
		GpsController.shutdown();
		caster.stop();
	}

	/** Draws the view as the display would (Robolectric does not): its bitmaps and texts. */
	private static String draw(View v) {
		// In this graphics mode ShadowCanvas records a description of each draw call rather than
		// pixels, so the drawing can be searched as text.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 700, Bitmap.Config.ARGB_8888));
		v.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		StringBuilder s = new StringBuilder(drawn.getDescription());
		// Each drawn text is appended as "\ntext X", so a caller can look for a label followed by
		// further text, such as "text 10M\ntext ".
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) s.append("\ntext ").append(drawn.getDrawnTextEvent(i).text);
		return s.append('\n').toString();
	}

	/** Lets fixes arrive (the receiver and caster threads post to the main looper) until done holds. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 20 s. Each round advances the main looper by 100 ms and sleeps 20 ms so
		// the other threads can post their fixes.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Moves the receiver off the target, waits for the ring; labels and distances (to the cm) shown. */
	private static String moveTo(ServeyActivity s, double dLat, double dLon, String ring) throws InterruptedException {
		ReceiverStandIn.latitude = LAT + dLat;
		ReceiverStandIn.longitude = LON + dLon;
		// Waits until the ring label is drawn with more text after it.
		until(() -> draw(s.serveyView).contains("text " + ring + "\ntext ")); // the outer ring's label
		StringBuilder shown = new StringBuilder();
		// Direction label and distance, for front/back, left/right and straight. Numeric texts are
		// shown to two decimals, so "2.2236" becomes "2.22".
		for (int id : new int[] {R.id.txt_front_back, R.id.txt_f_b_dist, R.id.txt_left_right, R.id.txt_l_r_dist, R.id.txt_straight, R.id.txt_str_dist})
			shown.append(text(s, id).matches("[0-9.]+") ? String.format(" %.2f", Double.parseDouble(text(s, id))) : " " + text(s, id));
		return shown.toString().trim();
	}

	@Test
	public void stakeOutFollowsFixesHeadingAndDistance() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostSetup.install(app);
		caster = new CasterStandIn().start();
		ProjectInfoItem project = Fixtures.project(app, "Korea Central Belt (127E)", app.getString(R.string.kdg2002), caster.getPort());
		Fixtures.point(app, project.getId(), "T1", PointMode.SINGLE, LAT, LON, 20);
		Fixtures.point(app, project.getId(), "M1", PointMode.MANUAL, 1, 2, 3);
		// Starts 0.00002° south of the target.
		ReceiverStandIn.latitude = LAT - 0.00002;

		SGCProjectInfo info = Fixtures.home(app, project);
		HostSetup.deliverStartedServices(app);
		info.findViewById(R.id.btn_servey).performClick();
		ServeyActivity s = open(info, ServeyActivity.class);
		s.findViewById(R.id.btn_find_target).performClick();
		// The list opens for picking only, with the add button hidden. Clicking position 1 selects
		// T1, as the next assertion checks.
		answer(s, ServeyPointList.class, list -> {
			assertEquals(View.INVISIBLE, list.findViewById(R.id.btn_top_menu_addpoint).getVisibility());
			shadowOf((ListView) list.findViewById(R.id.servey_point_listview)).performItemClick(1);
		});
		assertEquals("T1", text(s, R.id.txt_point_name));

		s.findViewById(R.id.btn_start_servey).performClick();
		// Waits for the arrow view to draw the fixed-state icon.
		until(() -> draw(s.arrowView).contains("gps_ser_state_fixed")); // RTK fixed once corrections flow
		// The receiver is south-west of the target. Example: 0.00002° of latitude is about 2.22 m
		// forward, 0.00003° of longitude at 37.57° is about 2.65 m right, and sqrt(2.22² + 2.65²)
		// ≈ 3.46 m, labelled 10M.
		assertEquals("Forward 2.22 Right 2.65 Forward 3.46", moveTo(s, -0.00002, -0.00003, "10M"));
		String azimuth = text(s, R.id.txt_azimuth);
		HostSetup.heading(app, 45f);
		// A 45° heading turns the needle by -45°.
		assertTrue(draw(s.arrowView).contains("gps_compass_niddle transformed by Matrix[pre=[], set={}, post=[rotate -45.0"));

		// North-east of the target gives Backward and Left, with sqrt(1.11² + 1.77²) ≈ 2.09 m.
		assertEquals("Backward 1.11 Left 1.77 Backward 2.09", moveTo(s, 0.00001, 0.00002, "3M"));
		assertNotEquals(azimuth, text(s, R.id.txt_azimuth));
		// About 0.44 m and then about 5 cm east, so the ring labels become 1M and then 10CM.
		moveTo(s, 0, 0.000005, "1M");
		moveTo(s, 0, 0.0000006, "10CM");

		s.findViewById(R.id.btn_stop_servey).performClick(); // no tracking: the rings stay as they were
		// Moves about 11 m north after tracking has stopped.
		ReceiverStandIn.latitude = LAT + 0.0001;
		String[] drawn = {""};
		// The array holds the last drawing, because the lambda cannot assign a local variable. The
		// wait ends once the distance text shows more than 10 m.
		until(() -> !(drawn[0] = draw(s.serveyView)).isEmpty() && Double.parseDouble(text(s, R.id.txt_str_dist)) > 10);
		assertTrue(drawn[0].contains("text 10CM\ntext "));
	}
}
