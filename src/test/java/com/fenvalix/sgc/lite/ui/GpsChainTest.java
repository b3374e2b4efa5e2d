/*
 * Drives the project home screen under Robolectric and checks the whole GPS chain it starts:
 * ReceiverStandIn gets its output and correction commands, CasterStandIn receives position
 * sentences and sends corrections, and the service reports status and completion to listeners.
 * Each test saves a project pointing at a newly started caster and opens the home, which starts
 * the service. It then pumps the main looper with real pauses through idleUntil so other threads
 * can run. Listener and Connection write callbacks into events as plain strings, and the
 * assertions match those strings. tearDown shuts the controller down before it stops the caster.
 */
package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.gps.ConnectionListener;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.gps.GpsFix;
import com.fenvalix.sgc.gps.GpsListener;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.stubs.CasterStandIn;
import com.fenvalix.sgc.stubs.HostSetup;
import com.fenvalix.sgc.stubs.ReceiverStandIn;
import com.fenvalix.sgc.ui.util.AppUtils;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Project home and GPS service, through the receiver and caster stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GpsChainTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Listener and Connection add to this list and the idleUntil conditions read it; a
	 * copy-on-write list lets the test thread stream over it while callbacks add entries, without
	 * a ConcurrentModificationException.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private CasterStandIn caster;
	private int projectId;

	/**
	 * The order matters here. HostSetup is installed first, and the caster must be running before
	 * the project is saved, because its port, user, password and mount point go into that project.
	 */
	@Before
	public void setUp() throws Exception {
		HostSetup.install(app);
		caster = new CasterStandIn().start();
		projectId = saveProject(caster.mountPoint);
	}

	/**
	 * Saves a project whose receiver is ReceiverStandIn and whose VRS settings point at the local
	 * caster port with the given mount point. Returns the new id, which openHome passes as the
	 * ProjectId extra.
	 */
	private int saveProject(String mountPoint) {
		ProjectInfoItem project = new ProjectInfoItem();
		project.setBasicInfo("Site", "", "");
		project.setReceiverNameAndAddress(ReceiverStandIn.name, ReceiverStandIn.address);
		project.setVrsSettings("127.0.0.1", String.valueOf(caster.getPort()), caster.user, caster.password, mountPoint);
		return DataManager.getInstance(app).saveProject(project);
	}

	@After
	public void tearDown() {
		// Stops the controller first, then runs the main looper so any work posted while stopping
		// finishes before the caster goes away.
		GpsController.shutdown();
		shadowOf(Looper.getMainLooper()).idle();
		caster.stop();
	}

	/**
	 * Walks the full chain: a status for each stage, GGA sent upstream, corrections passed to the
	 * receiver and a notification; then tapping the notification stops everything. containsAll
	 * checks that each event is present, not the order they came in.
	 */
	@Test
	public void projectHomeRunsTheServiceToAnRtkFixAndItsNotificationStopsIt() throws Exception {
		openHome();
		// a screen joins the running controller as the measure and stake-out screens do
		GpsController gps = GpsController.startWithListener(app, new Connection(),
				AppUtils.toGpsPoint(DataManager.getInstance(app).getProject(projectId)));
		gps.setCallback(new Listener());
		// Blocks until any completion is logged; its quality value is checked below.
		idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("complete")));

		assertTrue(events.toString(), events.containsAll(List.of("connected", "100 Turning Bluetooth on", "101 Bluetooth on",
				"310 Connecting to the receiver", "311 Receiver connected", "400 Starting receiver output",
				"200 Connecting to the VRS server", "202 VRS server connected", "fix 1", "complete 4")));
		assertTrue(ReceiverStandIn.commands.containsAll(List.of("NMEA GGA,GSA,GST,GSV ON", "RTCM IN ON")));
		// A line starting with $GPGGA shows that the position sentence was forwarded to the
		// caster.
		assertTrue(caster.received.stream().anyMatch(l -> l.startsWith("$GPGGA")));
		assertTrue(ReceiverStandIn.correctionBytes.get() > 0);
		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals("VRS server connected", shadowOf(notification).getContentText());

		// Firing the notification's PendingIntent only queues a service start. Delivering that one
		// start is what stops the service, so the receiver gets RTCM IN OFF and the connection
		// listener sees disconnected.
		notification.contentIntent.send();
		assertEquals(1, HostSetup.deliverStartedServices(app));
		idleUntil(() -> ReceiverStandIn.commands.contains("RTCM IN OFF") && events.contains("disconnected"));
		assertTrue(ReceiverStandIn.commands.contains("NMEA OFF"));
		// The service's notification is cleared once it stops.
		assertEquals(0, notifications().size());
	}

	/**
	 * Runs the same chain against another mount point, passing no ConnectionListener.
	 */
	@Test
	public void binaryRtcm3CorrectionsReachTheReceiverIntactAndGiveAnRtkFix() throws Exception {
		projectId = saveProject("RTKNet-RTCM31");
		openHome();
		GpsController.startWithListener(app, null, AppUtils.toGpsPoint(DataManager.getInstance(app).getProject(projectId)))
				.setCallback(new Listener());
		// Stops waiting either at completion or once the caster has sent four corrections. A run
		// that never completes then fails at once on the next line, with the events printed,
		// instead of running out the full timeout.
		idleUntil(() -> events.contains("complete 4") || caster.corrections.get() >= 4);
		assertTrue(events.toString(), events.contains("complete 4"));
	}

	/**
	 * Once corrections flow, dropClients ends the stream; a second GET / request line at the
	 * caster shows that the service connected again without help from the test.
	 */
	@Test
	public void whenTheCasterEndsTheStreamTheServiceConnectsAgain() throws Exception {
		openHome();
		idleUntil(() -> caster.corrections.get() > 0);
		caster.dropClients();
		idleUntil(() -> caster.received.stream().filter(l -> l.startsWith("GET /")).count() == 2);
	}

	/**
	 * The localization button only shows the notice dialog. Back stops the chain and finishes the
	 * screen, and the exact command list pins the order: output on, corrections on, output off,
	 * corrections off. The commands are then cleared so the second run, through the top button,
	 * starts from empty.
	 */
	@Test
	public void leavingTheHomeByBackOrTopButtonStopsTheServiceAndLocalizationShowsTheLiteNotice() throws Exception {
		SGCProjectInfo home = openHome().get();
		home.findViewById(R.id.btn_localization).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals(app.getString(R.string.lite_alert_content), ((TextView) notice.findViewById(R.id.txt_content)).getText().toString());
		notice.dismiss();

		// Waits for corrections to be turned on, so that leaving the screen stops a chain that is
		// actually running.
		idleUntil(() -> ReceiverStandIn.commands.contains("RTCM IN ON"));
		home.onBackPressed();
		idleUntil(() -> ReceiverStandIn.commands.contains("RTCM IN OFF"));
		assertTrue(home.isFinishing());
		assertEquals(List.of("NMEA GGA,GSA,GST,GSV ON", "RTCM IN ON", "NMEA OFF", "RTCM IN OFF"), ReceiverStandIn.commands);

		ReceiverStandIn.commands.clear();
		home = openHome().get();
		idleUntil(() -> ReceiverStandIn.commands.contains("RTCM IN ON"));
		home.findViewById(R.id.btn_top_menu).performClick();
		idleUntil(() -> ReceiverStandIn.commands.contains("RTCM IN OFF"));
		assertTrue(home.isFinishing());
	}

	/**
	 * Builds and sets up the home for projectId. It then runs the service starts the home asked
	 * for through HostSetup and idles the looper, so the service has begun before the test goes
	 * on.
	 */
	private ActivityController<SGCProjectInfo> openHome() {
		ActivityController<SGCProjectInfo> home = Robolectric.buildActivity(SGCProjectInfo.class,
				new Intent(app, SGCProjectInfo.class).putExtra("ProjectId", projectId)).setup();
		HostSetup.deliverStartedServices(app);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Runs the main looper in short steps, with real pauses for the link threads, until done. */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Runs at most 600 rounds of 100 ms looper time plus a 20 ms real sleep. That is about 60
		// s of looper time and at least 12 s of wall time before the final assertion reports timed
		// out.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Records each status callback as code and text, so status 311 with text Receiver connected
	 * becomes 311 Receiver connected.
	 */
	private class Listener implements GpsListener {
		public void onStatus(int status, String text) {
			events.add(status + " " + text);
		}

		public void onFix(GpsFix fix) {
			// Each quality is recorded once, so repeated epochs don't fill the list.
			if (!events.contains("fix " + fix.quality)) events.add("fix " + fix.quality);
		}

		public void onFixComplete(GpsFix fix) {
			events.add("complete " + fix.quality);
		}
	}

	/**
	 * Records connect and disconnect as the plain words the tests wait for.
	 */
	private class Connection implements ConnectionListener {
		public void onConnected() {
			events.add("connected");
		}

		public void onDisconnected() {
			events.add("disconnected");
		}
	}
}
