/*
 * Tests a project's point list and the two screens it leads to, the add-point form and the point
 * info screen, under Robolectric. A host is installed before each test and the GPS controller is
 * shut down after it. Each test stores points through Fixtures.point and opens the list from the
 * project home. It then works the rows by touch, taps and dialogs, whose answers Fixtures.answer
 * feeds back. Results are read from the views, from DataManager, and for media from the file sizes
 * in the StorageHelper image and audio directories.
 */
package com.fenvalix.sgc.lite.ui;

import static com.fenvalix.sgc.lite.ui.Fixtures.answer;
import static com.fenvalix.sgc.lite.ui.Fixtures.click;
import static com.fenvalix.sgc.lite.ui.Fixtures.open;
import static com.fenvalix.sgc.lite.ui.Fixtures.point;
import static com.fenvalix.sgc.lite.ui.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.stubs.CameraStandIn;
import com.fenvalix.sgc.stubs.HostSetup;
import com.fenvalix.sgc.ui.camera.CameraActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PointListTest {
	private Application app;
	/**
	 * The project every test stores points into: setUp makes it with the none string for both text
	 * settings and 2101, and one test replaces it with a projected project.
	 */
	private ProjectInfoItem project;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		HostSetup.install(app);
		project = Fixtures.project(app, app.getString(R.string.none), app.getString(R.string.none), 2101);
	}

	@After
	public void tearDown() {
		GpsController.shutdown();
	}

	/** Project home, then its List button. */
	private ServeyPointList openList() {
		SGCProjectInfo info = Fixtures.home(app, project);
		info.findViewById(R.id.btn_point_list).performClick();
		return open(info, ServeyPointList.class);
	}

	/** Swipes a row off to the right; once its animation ends the list asks to confirm. */
	private static void swipe(ServeyPointList list, int row) {
		// The row is found by child position, so row numbers count from the first visible child of
		// the list view.
		View v = ((ListView) list.findViewById(R.id.servey_point_listview)).getChildAt(row);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The touch runs through the row's vertical middle, taken from its position in the window,
		// so the list hit-tests that row and no other.
		float y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down at x 10 and an up at x 250, 60 ms apart, form one 240-pixel drag to the right.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 250, y, 0));
		// A second of looper time lets the slide-out animation finish, so the confirm dialog is
		// started before the helper returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void listShowsRowsDeletesOnlyAfterConfirmAndOpensInfoAndForm() throws Exception {
		// The list shows the newest point first: row 0 is P3, row 1 is P2, and once P2 is gone row
		// 1 is P1.
		point(app, project.getId(), "P1", PointMode.SINGLE, 37.5, 127.0, 20);
		point(app, project.getId(), "P2", PointMode.MANUAL, 1000, 2000, 30);
		point(app, project.getId(), "P3", PointMode.CP, 1001, 2001, 31);
		ServeyPointList list = openList();
		ListView rows = list.findViewById(R.id.servey_point_listview);
		assertEquals(app.getString(R.string.pointlistex, 3), text(list, R.id.txt_project_list_title));
		View row = rows.getChildAt(0);
		// P3's name, code and type label are read from the first row and joined with spaces.
		assertEquals("P3 C-P3 " + app.getString(R.string.ptype_cp), ((TextView) row.findViewById(R.id.txt_point_name)).getText()
				+ " " + ((TextView) row.findViewById(R.id.txt_point_code)).getText() + " " + ((TextView) row.findViewById(R.id.txt_point_type)).getText());

		// Swiping row 1 targets P2; the dialog intent's Primary extra names it, and cancelling
		// leaves all three rows in the adapter.
		swipe(list, 1);
		assertEquals("P2", answer(list, ConfirmDialog.class, click(R.id.btn_cancel)).intent.getStringExtra("Primary"));
		assertEquals(3, list.adapter.getCount());
		// The second swipe is confirmed, so P2 leaves both the adapter and the database and the
		// title count drops to two.
		swipe(list, 1);
		answer(list, ConfirmDialog.class, click(R.id.btn_confirm));
		assertEquals(2, list.adapter.getCount());
		assertFalse(DataManager.getInstance(app).hasPoint(project.getId(), "P2"));
		assertEquals(app.getString(R.string.pointlistex, 2), text(list, R.id.txt_project_list_title));

		// Item 1 is now P1, because P2's row is gone.
		shadowOf(rows).performItemClick(1);
		assertEquals("P1", open(list, SGCPointInfo.class).pointInfo.getName());
		list.findViewById(R.id.btn_top_menu_addpoint).performClick();
		// The add button starts the form with the list's project id.
		assertEquals(project.getId(), open(list, AddPointActivity.class).projectId);
	}

	@Test
	public void addAtTwentyStoredPointsShowsTheLimitNotice() throws Exception {
		// Twenty stored points reach the limit, so the add button starts no screen and shows the
		// limit notice dialog instead.
		for (int i = 1; i <= 20; i++)
			point(app, project.getId(), "P" + i, PointMode.MANUAL, i, i, i);
		ServeyPointList list = openList();
		list.findViewById(R.id.btn_top_menu_addpoint).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals(app.getString(R.string.lite_alert_limit), ((TextView) notice.findViewById(R.id.txt_content)).getText().toString());
	}

	@Test
	public void manualPointIsSavedWithTypePhotoAndAudioAfterABadNumberAndATakenName() throws Exception {
		point(app, project.getId(), "P1", PointMode.SINGLE, 37.5, 127.0, 20);
		point(app, project.getId(), "P2", PointMode.MANUAL, 1000, 2000, 30);
		ServeyPointList list = openList();
		list.findViewById(R.id.btn_top_menu_addpoint).performClick();
		AddPointActivity form = open(list, AddPointActivity.class);
		// With P1 and P2 stored, the form proposes P3 as the next name.
		assertEquals("P3", text(form, R.id.edit_point_name));
		form.typeText.performClick();
		answer(form, SelectDialog.class, d -> {
			// Item 1 of the type dialog is the CP type, and it is confirmed before the dialog's
			// result goes back to the form.
			shadowOf(d.listView).performItemClick(1);
			d.findViewById(R.id.btn_confirm).performClick();
		});
		assertEquals(app.getString(R.string.ptype_cp), text(form, R.id.txt_point_type));
		form.findViewById(R.id.btn_takepicture).performClick();
		// The shutter in the camera screen produces the photo whose file size is checked at the
		// end.
		answer(form, CameraActivity.class, click(R.id.btn_shutter));
		form.findViewById(R.id.btn_recordaudio).performClick();
		answer(form, AudioRecordActivity.class, a -> {
			a.findViewById(R.id.btn_rec_rec).performClick();
			// One second of looper time passes between record and stop, and the audio file is
			// checked later for a non-zero size.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			a.findViewById(R.id.btn_rec_stop).performClick();
		});

		((EditText) form.findViewById(R.id.edit_point_code)).setText("K9");
		((EditText) form.findViewById(R.id.edit_point_cood_n)).setText("1001.5");
		((EditText) form.findViewById(R.id.edit_point_cood_e)).setText("2002,5"); // the mistake
		((EditText) form.findViewById(R.id.eidt_point_cood_z)).setText("30.25");
		// The comma makes the easting unreadable as a number, so saving leaves the form open and
		// stores no P3.
		form.findViewById(R.id.btn_save).performClick();
		assertFalse(form.isFinishing());
		assertFalse(DataManager.getInstance(app).hasPoint(project.getId(), "P3"));

		((EditText) form.findViewById(R.id.edit_point_cood_e)).setText("2002.5");
		((EditText) form.findViewById(R.id.edit_point_name)).setText("P2");
		// P2 is already taken, so saving opens a confirm dialog with a name field; typing P3 there
		// and confirming saves under that name and closes the form.
		form.findViewById(R.id.btn_save).performClick();
		IntentForResult taken = answer(form, ConfirmDialog.class, d -> {
			d.editText.setText("P3");
			d.findViewById(R.id.btn_confirm).performClick();
		});
		// Request code 4100 and the Primary extra P2 show that the dialog was started for a result
		// about the taken name.
		assertEquals(4100, taken.requestCode);
		assertEquals("P2", taken.intent.getStringExtra("Primary"));
		assertTrue(form.isFinishing());

		PointInfoItem saved = DataManager.getInstance(app).getLatestPoint(project.getId(), false);
		// The saved mode prints as CP, and the coordinates keep the typed values, including the
		// corrected easting.
		assertEquals("P3 K9 CP 1001.5 2002.5 30.25", saved.getName() + " " + saved.getCode() + " " + saved.getMode() + " "
				+ saved.getNorthing() + " " + saved.getEasting() + " " + saved.getElevation());
		assertTrue(new File(StorageHelper.getImageDirectory(app) + saved.getImageName()).length() > 0);
		assertTrue(new File(StorageHelper.getAudioDirectory(app) + saved.getAudioName()).length() > 0);
		assertEquals(3, DataManager.getInstance(app).countProjects());
	}

	@Test
	public void pointInfoShowsCoordinatesByModeWithPhotoAndAudio() throws Exception {
		// This test uses a project on the Korea Central Belt with the KDG2002 datum, so a GPS
		// point's latitude and longitude are shown as projected northing and easting.
		project = Fixtures.project(app, "Korea Central Belt (127E)", app.getString(R.string.kdg2002), 2101);
		point(app, project.getId(), "G1", PointMode.CONTINUOUS, 37.5665, 126.978, 20);
		// The photo file is written before the point that names it, so the info screen has an 8 by
		// 6 JPEG to decode.
		Files.write(new File(StorageHelper.getImageDirectory(app) + "m1.jpg").toPath(), CameraStandIn.jpeg(8, 6, 0x102030));
		point(app, project.getId(), "M1", PointMode.MANUAL, 1001.5, 2002.5, 30.25, "m1.jpg", "m1.3gpp");
		ServeyPointList list = openList();
		ListView rows = list.findViewById(R.id.servey_point_listview);
		// The ids of the five text views that are joined and compared for each point.
		int[] shown = {R.id.txt_point_name, R.id.txt_point_type, R.id.txt_point_cood_n, R.id.txt_point_cood_e, R.id.txt_point_cood_z};

		shadowOf(rows).performItemClick(1); // a GPS point, projected on the central belt
		// The GPS point at 37.5665, 126.978 shows as northing 551885.0306 and easting 198056.3667,
		// all to four decimals.
		assertEquals("G1 GPS 551885.0306 198056.3667 20.0000", text(open(list, SGCPointInfo.class), shown));
		shadowOf(rows).performItemClick(0); // a manual point: its N/E/Z, photo and recording
		SGCPointInfo info = open(list, SGCPointInfo.class);
		assertEquals("M1 " + app.getString(R.string.ptype_normal) + " 1001.5000 2002.5000 30.2500", text(info, shown));
		// The stored photo is decoded and set on the picture view as a bitmap drawable.
		assertTrue(((ImageView) info.findViewById(R.id.img_picture)).getDrawable() instanceof BitmapDrawable);
		info.findViewById(R.id.btn_recordaudio).performClick();
		// On the info screen the audio button starts AudioRecordActivity with the stored file name
		// in the Audio_Name extra.
		Intent audio = shadowOf(info).getNextStartedActivity();
		assertEquals(AudioRecordActivity.class.getName(), audio.getComponent().getClassName());
		assertEquals("m1.3gpp", audio.getStringExtra("Audio_Name"));
	}
}
