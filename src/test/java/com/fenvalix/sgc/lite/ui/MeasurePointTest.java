/*
 * Exercises the Measure screen opened from project home, with the GPS chain running against
 * ReceiverStandIn and CasterStandIn. It covers single and continuous measuring, the duplicate-name
 * dialog, the 20-point limit, camera, audio recording and the image viewer, and it also checks the
 * interval rule directly. Child screens don't start on their own under Robolectric, so run() takes
 * the next intent the parent started for a result, builds that screen, acts on it and hands its
 * result back. Tests must call run() in the order the screens were started. idle and idleUntil
 * advance the main looper, with real sleeps so other threads can deliver epochs.
 */
package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.gps.GpsFix;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.stubs.CameraStandIn;
import com.fenvalix.sgc.stubs.CasterStandIn;
import com.fenvalix.sgc.stubs.HostSetup;
import com.fenvalix.sgc.stubs.MediaStandIn;
import com.fenvalix.sgc.stubs.ReceiverStandIn;
import com.fenvalix.sgc.ui.camera.CameraActivity;
import com.fenvalix.sgc.ui.util.DialogCommon;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7, 11, 12 and 13 from project home -> Measure, with the receiver and caster stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MeasurePointTest {
	Application app;
	CasterStandIn caster;
	/**
	 * Set by open(); store() and points() use it, so they must come after open().
	 */
	int projectId;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		HostSetup.install(app);
		caster = new CasterStandIn().start();
	}

	@After
	public void tearDown() {
		// Shuts the controller down before stopping the caster it is connected to.
		GpsController.shutdown();
		caster.stop();
	}

	/** Saves a project for the stand-ins (antenna 1.5 m), opens its home and taps Measure. */
	ServeyPointActivity open(String epochs) {
		// epochs becomes the project's epoch setting. The home is opened with the ProjectId extra
		// and its queued service start is delivered, so measuring has a running receiver chain.
		// The intent from the Measure tap is then built into the screen that is returned.
		ProjectInfoItem p = new ProjectInfoItem();
		p.setBasicInfo("Site", "", "");
		p.setEquipment("", ReceiverStandIn.name, ReceiverStandIn.address, "1.5", epochs);
		p.setVrsSettings("127.0.0.1", String.valueOf(caster.getPort()), caster.user, caster.password, "RTKNet-RTCM23");
		projectId = DataManager.getInstance(app).saveProject(p);
		SGCProjectInfo home = Robolectric.buildActivity(SGCProjectInfo.class,
				new Intent(app, SGCProjectInfo.class).putExtra("ProjectId", projectId)).setup().get();
		HostSetup.deliverStartedServices(app);
		home.findViewById(R.id.btn_measur_point).performClick();
		return Robolectric.buildActivity(ServeyPointActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * Runs the main-looper tasks due within ms of looper time; idle(0) runs only the tasks already
	 * due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Runs up to 300 rounds of 100 ms looper time plus a 20 ms real sleep: about 30 s of looper
	 * time and at least 6 s of wall time.
	 */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle(100);
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs what the click posted, so the next step sees its effect.
		idle(0);
	}

	/** Opens the screen the parent started for a result, lets act use it, and returns its result. */
	static <T extends Activity> T run(Activity parent, Class<T> screen, Consumer<T> act) {
		// Takes the parent's next started-for-result intent and fails if it targets a different
		// screen.
		Intent i = shadowOf(parent).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), i.getComponent().getClassName());
		T child = Robolectric.buildActivity(screen, i).setup().get();
		act.accept(child);
		idle(0);
		// Only a finished child has a result; an unfinished child is left as it is and the parent
		// gets nothing.
		if (child.isFinishing()) shadowOf(parent).receiveResult(i, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		return child;
	}

	/**
	 * Returns null rather than an empty list when the project has no points in that mode; the
	 * tests use this to wait for the first point.
	 */
	List<PointInfoItem> points(PointMode mode) {
		return DataManager.getInstance(app).getPointsByMode(projectId, mode);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A full single measurement: five epochs chosen, a photo and audio attached and a code typed,
	 * then one point saved once enough epochs are fixed.
	 */
	@Test
	public void singleModeSavesTheFixedEpochsAsAPointWithPhotoAndAudio() throws Exception {
		ServeyPointActivity m = open("1");
		click(m, R.id.text_epoch);
		// Item 1 of the epoch choices is 5, as the next assertion shows.
		run(m, SelectDialog.class, d -> { d.listView.setItemChecked(1, true); click(d, R.id.btn_confirm); });
		assertEquals("5", text(m, R.id.text_epoch));
		click(m, R.id.btn_takepicture);
		run(m, CameraActivity.class, c -> click(c, R.id.btn_shutter));
		click(m, R.id.btn_recordaudio);
		run(m, AudioRecordActivity.class, a -> { click(a, R.id.btn_rec_rec); idle(1000); click(a, R.id.btn_rec_stop); });
		// The file names are kept before measuring because the saved point must carry them.
		String photo = m.pictureFileName, audio = m.audioFileName;
		((TextView) m.findViewById(R.id.text_code)).setText("BRG-3");

		click(m, R.id.btn_survey_point); // on before the receiver is fixed: autonomous epochs don't count
		// The toggle turns itself off when the point is saved.
		idleUntil(() -> !m.surveyToggle.isChecked());
		assertEquals("0.012 0.015 1.400 RTK fixed 9 5 14", String.join(" ", text(m, R.id.text_hrms), text(m, R.id.text_vrms),
				text(m, R.id.text_pdop), text(m, R.id.text_gpsstatus), text(m, R.id.text_gpscount),
				text(m, R.id.text_gnsscount), text(m, R.id.text_effectivecount)));
		PointInfoItem p = points(PointMode.SINGLE).get(0);
		assertEquals("P1", p.getName());
		assertEquals("BRG-3", p.getCode());
		// Saving moves the name field on from P1 to P2.
		assertEquals("P2", text(m, R.id.text_pointname));
		assertEquals(app.getString(R.string.gps_fixed), p.getGpsStatus());
		assertEquals(ReceiverStandIn.latitude, p.getLatitude(), 1e-7);
		assertEquals(30.0 + 22.9 - 1.5 - 22.897473, p.getAltitude(), 1e-3);
		assertEquals(photo, p.getImageName());
		assertEquals(audio, p.getAudioName());
		// Both files must exist, with content, in their storage directories.
		assertTrue(new File(StorageHelper.getImageDirectory(app) + photo).length() > 0);
		assertTrue(new File(StorageHelper.getAudioDirectory(app) + audio).length() > 0);
	}

	/**
	 * Uses distance mode with a 5 m interval first, then time mode with a 1 s interval.
	 */
	@Test
	public void continuousModeTakesPointsByDistanceThenByTime() throws Exception {
		ServeyPointActivity m = open("1");
		click(m, R.id.btn_survey_type);
		assertEquals("C1", text(m, R.id.text_pointname));
		click(m, R.id.btn_survey_point);
		idleUntil(() -> points(PointMode.CONTINUOUS) != null); // the first fixed epoch
		// 1.5 s of standing still brings epochs but no new point.
		idle(1500);
		assertEquals(1, points(PointMode.CONTINUOUS).size()); // by distance (5 m): standing still adds none
		ReceiverStandIn.latitude += 0.0001; // 11 m north
		idleUntil(() -> points(PointMode.CONTINUOUS).size() == 2);
		click(m, R.id.text_continuoustype);
		// Item 1 switches to the time type; with an interval of 1, points keep coming while the
		// receiver stands still.
		run(m, SelectDialog.class, d -> { d.listView.setItemChecked(1, true); click(d, R.id.btn_confirm); });
		((TextView) m.findViewById(R.id.edit_continuousinterval)).setText("1");
		idleUntil(() -> points(PointMode.CONTINUOUS).size() == 4);
		// The first entry is C4, the latest taken, and the name field has moved on to C5.
		assertEquals("C4", points(PointMode.CONTINUOUS).get(0).getName());
		assertEquals("C5", text(m, R.id.text_pointname));
	}

	/** Stores a point under name in the measured project, as an earlier measurement would have. */
	void store(String name) {
		// Sets only mode and name, so a later replace shows through the receiver latitude.
		PointInfoItem p = new PointInfoItem(projectId);
		p.setMode(PointMode.SINGLE);
		p.setName(name);
		DataManager.getInstance(app).savePoint(p);
	}

	/** Sets the name field, starts measuring (one epoch) and waits for the duplicate dialog. */
	static void measureAs(ServeyPointActivity m, String name) throws Exception {
		((TextView) m.findViewById(R.id.text_pointname)).setText(name);
		click(m, R.id.btn_survey_point);
		// peek rather than take, because the run() call that follows consumes the dialog's intent.
		idleUntil(() -> shadowOf(m).peekNextStartedActivityForResult() != null);
		assertEquals(ConfirmDialog.class.getName(), shadowOf(m).peekNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * Entering P2 in the dialog is still a taken name, so it asks again; P5 is accepted and the
	 * name field moves on to P6. Cancel means replace: the count stays 3 (P1, P2, P5) and P1 now
	 * holds the measured latitude.
	 */
	@Test
	public void aTakenNameAsksToModifyOrReplace() throws Exception {
		ServeyPointActivity m = open("1");
		store("P1");
		store("P2");
		measureAs(m, "P1");
		run(m, ConfirmDialog.class, d -> { d.editText.setText("P2"); click(d, R.id.btn_confirm); }); // modify: still taken
		run(m, ConfirmDialog.class, d -> { d.editText.setText("P5"); click(d, R.id.btn_confirm); });
		assertEquals("P5", points(PointMode.SINGLE).get(0).getName());
		assertEquals("P6", text(m, R.id.text_pointname));
		measureAs(m, "P1");
		run(m, ConfirmDialog.class, d -> click(d, R.id.btn_cancel)); // replace
		List<PointInfoItem> all = points(PointMode.SINGLE);
		assertEquals(3, all.size());
		assertEquals("P1", all.get(0).getName());
		assertEquals(ReceiverStandIn.latitude, all.get(0).getLatitude(), 1e-7);
	}

	/**
	 * S1 to S19 are stored so the measured point is the 20th. After it the limit notice shows, and
	 * a second start is refused: the toggle stays off and nothing is added during a further
	 * second.
	 */
	@Test
	public void theLiteLimitStopsMeasuringAtTwentyPoints() throws Exception {
		ServeyPointActivity m = open("1");
		for (int i = 1; i < 20; i++) store("S" + i);
		click(m, R.id.btn_survey_point);
		idleUntil(() -> !m.surveyToggle.isChecked()); // the 20th point is saved, then the notice
		assertEquals(20, DataManager.getInstance(app).countProjects());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.lite_alert_limit), ((TextView) notice.findViewById(R.id.txt_content)).getText().toString());
		notice.dismiss();
		click(m, R.id.btn_survey_point);
		assertFalse(m.surveyToggle.isChecked());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle(1000);
		assertEquals(20, DataManager.getInstance(app).countProjects());
	}

	@Test
	public void cameraSavesThePhotoWithItsOrientationAndTheMeasureScreenShowsItTurned() throws Exception {
		ServeyPointActivity m = open("1");
		click(m, R.id.btn_takepicture);
		// The photo name is read from the camera intent with peek, before run() consumes that
		// intent.
		String name = shadowOf(m).peekNextStartedActivityForResult().intent.getStringExtra("ImgName");
		run(m, CameraActivity.class, c -> {
			SensorManager sensors = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
			Sensor s = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
					.setValues(new float[] {0f, -80f, 0f}).setTimestamp(1).build(), s); // upright: portrait
			click(c, R.id.btn_shutter);
		});
		File photo = new File(StorageHelper.getImageDirectory(app) + name);
		// The phone was upright, so the EXIF tag asks for a quarter turn while the JPEG pixels
		// stay landscape.
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		assertEquals(name, m.pictureFileName);
		ImageView shown = (ImageView) m.findViewById(R.id.img_picture);
		assertEquals(View.VISIBLE, shown.getVisibility());
		Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		Bitmap jpeg = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(jpeg.getHeight() + "x" + jpeg.getWidth(), b.getWidth() + "x" + b.getHeight()); // turned a quarter
		assertTrue(jpeg.getWidth() > jpeg.getHeight());
	}

	@Test
	public void cameraBusyAtFirstOpensWhenThePreviewSurfaceIsCreated() throws Exception {
		ServeyPointActivity m = open("1");
		click(m, R.id.btn_takepicture);
		String name = shadowOf(m).peekNextStartedActivityForResult().intent.getStringExtra("ImgName");
		CameraStandIn.busyOpens = 1; // another app still holds the camera when the screen is built
		run(m, CameraActivity.class, c -> {
			SurfaceView preview = (SurfaceView) c.findViewById(R.id.camera_preview);
			for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
				cb.surfaceCreated(preview.getHolder()); // the system creates the surface
			click(c, R.id.btn_shutter);
		});
		assertEquals(name, m.pictureFileName);
		assertTrue(new File(StorageHelper.getImageDirectory(app) + name).length() > 0);
	}

	/** Delete, cancel in the confirm (the file stays), delete again and confirm (the file goes). */
	static void deleteCancelledThenConfirmed(Activity screen, int delete, File file) {
		click(screen, delete);
		run(screen, DialogCommon.class, d -> click(d, R.id.btn_cancel));
		// Cancel must neither delete the file nor close the screen.
		assertTrue(file.exists() && !screen.isFinishing());
		click(screen, delete);
		run(screen, DialogCommon.class, d -> click(d, R.id.btn_confirm));
		assertFalse(file.exists());
	}

	/**
	 * Records 2 s and checks the length within 100 ms, plays the clip to its end, then deletes it
	 * behind a confirm. It then records again and deletes the file directly to check playback of a
	 * clip whose file is gone.
	 */
	@Test
	public void audioRecordsPlaysAndIsDeletedOnlyAfterTheConfirm() throws Exception {
		ServeyPointActivity m = open("1");
		click(m, R.id.btn_recordaudio);
		run(m, AudioRecordActivity.class, a -> { click(a, R.id.btn_rec_rec); idle(2000); click(a, R.id.btn_rec_stop); });
		File clip = new File(StorageHelper.getAudioDirectory(app) + m.audioFileName);
		assertEquals(2000, MediaStandIn.durationMs(clip), 100);
		click(m, R.id.btn_recordaudio);
		run(m, AudioRecordActivity.class, a -> {
			click(a, R.id.btn_rec_play);
			assertEquals(View.VISIBLE, a.findViewById(R.id.btn_rec_stop).getVisibility());
			idle(2500); // played to its end
			assertEquals(View.VISIBLE, a.findViewById(R.id.btn_rec_play).getVisibility());
			deleteCancelledThenConfirmed(a, R.id.btn_rec_delete_audio, clip);
		});
		// Deleting clears the file name on the Measure screen.
		assertEquals(null, m.audioFileName);
		// With its file gone a clip does not play, and stop brings the play button back.
		click(m, R.id.btn_recordaudio);
		run(m, AudioRecordActivity.class, a -> { click(a, R.id.btn_rec_rec); idle(500); click(a, R.id.btn_rec_stop); });
		assertTrue(new File(StorageHelper.getAudioDirectory(app) + m.audioFileName).delete());
		click(m, R.id.btn_recordaudio);
		run(m, AudioRecordActivity.class, a -> {
			click(a, R.id.btn_rec_play);
			click(a, R.id.btn_rec_stop);
			assertEquals(View.VISIBLE, a.findViewById(R.id.btn_rec_play).getVisibility());
		});
	}

	/** Sends a touch (one or two pointers) to the view; returns its image matrix as "scale x y". */
	static String touch(ImageView v, int action, float... xy) {
		// One pointer for each x,y pair; pointer ids count up from 0.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < props.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// A negative action only reads the matrix. Otherwise the event has down and event times of
		// 0 and a precision of 1 on both axes.
		if (action >= 0) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m[Matrix.MSCALE_X] + " " + m[Matrix.MTRANS_X] + " " + m[Matrix.MTRANS_Y];
	}

	/**
	 * The image is 320 wide and, from its centring, 240 high in a 320 x 470 view. A one-finger
	 * drag does nothing while the image fits, a pinch zooms about the fingers' midpoint, and a
	 * drag then pans until the image edge.
	 */
	@Test
	public void imageViewerShowsPansZoomsAndDeletesOnlyAfterTheConfirm() throws Exception {
		ServeyPointActivity m = open("1");
		click(m, R.id.btn_takepicture);
		run(m, CameraActivity.class, c -> click(c, R.id.btn_shutter));
		File photo = new File(StorageHelper.getImageDirectory(app) + m.pictureFileName);
		click(m, R.id.img_picture);
		run(m, ImageViewerActivity.class, v -> {
			ImageView img = (ImageView) v.findViewById(R.id.img_view);
			// Pointer index 1 is shifted into the action for the second finger's down and up.
			int pointer2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			assertEquals(320, img.getDrawable().getIntrinsicWidth()); // fits the 320 x 470 screen's width
			assertEquals("1.0 0.0 115.0", touch(img, -1)); // centred: (470 - 240) / 2
			touch(img, MotionEvent.ACTION_DOWN, 100, 100);
			assertEquals("1.0 0.0 115.0", touch(img, MotionEvent.ACTION_MOVE, 50, 60)); // it fits: no pan
			touch(img, MotionEvent.ACTION_UP, 50, 60);
			touch(img, MotionEvent.ACTION_DOWN, 110, 200);
			touch(img, MotionEvent.ACTION_POINTER_DOWN | pointer2, 110, 200, 210, 200);
			// The finger spread grows from 100 to 150 px, so the scale is 1.5. About midpoint x
			// 160, tx = 160 - 1.5 * 160 = -80. The 360 px height still fits in 470, so y stays
			// centred at (470 - 360) / 2 = 55.
			assertEquals("1.5 -80.0 55.0", touch(img, MotionEvent.ACTION_MOVE, 85, 200, 235, 200)); // about the centre
			touch(img, MotionEvent.ACTION_POINTER_UP | pointer2, 85, 200, 235, 200);
			touch(img, MotionEvent.ACTION_UP, 85, 200);
			touch(img, MotionEvent.ACTION_DOWN, 100, 100);
			// Dragging 100 px left would give -180, but a 480 px wide image in a 320 px view stops
			// at 320 - 480 = -160; y stays the same because the image still fits.
			assertEquals("1.5 -160.0 55.0", touch(img, MotionEvent.ACTION_MOVE, 0, 0)); // stops at the right edge
			touch(img, MotionEvent.ACTION_UP, 0, 0);
			deleteCancelledThenConfirmed(v, R.id.btn_top_menu_delete, photo);
		});
		assertEquals(null, m.pictureFileName);
		// With the photo gone, the take-picture buttons show again.
		assertEquals(View.VISIBLE, m.findViewById(R.id.lin_takepic_btn).getVisibility());
	}

	/**
	 * Longitude is fixed, so only latitude and time change between fixes.
	 */
	static GpsFix fix(double latitude, long time) {
		GpsFix f = new GpsFix();
		f.latitude = latitude;
		f.longitude = 127.0;
		f.time = new Date(time);
		return f;
	}

	/**
	 * The interval counts as reached only strictly past it. Distance mode ignores time and time
	 * mode ignores distance, and the time is measured from lastFix at time 0, so 5000 ms is not
	 * enough while 5001 ms is.
	 */
	@Test
	public void intervalIsReachedPastTheDistanceOrTheTime() {
		ServeyPointActivity m = open("1");
		((TextView) m.findViewById(R.id.edit_continuousinterval)).setText("5");
		assertFalse(m.isIntervalReached(fix(37.0, 0))); // no point taken yet
		// Sets the last point taken directly instead of measuring one.
		m.lastFix = fix(37.0, 0);
		assertFalse(m.isIntervalReached(fix(37.00004, 60000))); // 4.4 m, whatever the time
		assertTrue(m.isIntervalReached(fix(37.00005, 0))); // 5.6 m
		// Item 1 of the type array switches to time, and the same 5 is now read as seconds.
		m.continuousTypeText.setText(app.getResources().getStringArray(R.array.continuoustype)[1]);
		assertFalse(m.isIntervalReached(fix(38.0, 5000))); // 5 s, however far
		assertTrue(m.isIntervalReached(fix(37.0, 5001)));
	}
}
