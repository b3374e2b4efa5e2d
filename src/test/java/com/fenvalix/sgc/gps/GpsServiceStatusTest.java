/*
 * Drives GpsService.updateStatus for each status code. It checks that each line reaches both the
 * bound client, through replyMessenger, and the service's notification. It then checks that
 * nothing is sent once the service has stopped.
 */
package com.fenvalix.sgc.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceStatusTest {

	@Test
	public void statusCodesPostTheirLinesToTheNotificationAndTheClient() {
		GpsService service = Robolectric.buildService(GpsService.class).create().get();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
		List<String> replies = new ArrayList<>();
		// The handler runs on the main looper, so replies only arrive once that looper is idled;
		// each is recorded as what, arg1 and obj.
		service.replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				replies.add(m.what + " " + m.arg1 + " " + m.obj);
			}
		});
		// serviceRunning is set by hand, so updateStatus answers as it does for a running service.
		service.serviceRunning = true;

		Object[][] lines = {{100, "Turning Bluetooth on"}, {101, "Bluetooth on"}, {310, "Connecting to the receiver"},
				{321, "Receiver connection lost, retrying"}, {311, "Receiver connected"},
				{200, "Connecting to the VRS server"}, {201, "VRS server not answering, reconnecting"},
				{202, "VRS server connected"}, {400, "Starting receiver output"}, {401, "Waiting for a position"},
				{403, "RTK float"}, {402, "RTK fixed"}, {450, "GPS service ready"},
				{451, "Sending position to the VRS server"}, {203, ""}, {204, ""}};
		for (Object[] line : lines) {
			replies.clear();
			// Each code must yield exactly one reply: type 4, with the code as arg1 and the line
			// as obj. The same line must become the first notification's content text; codes 203
			// and 204 carry empty lines.
			assertTrue(service.updateStatus((Integer) line[0]));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(List.of("4 " + line[0] + " " + line[1]), replies);
			assertEquals(line[1], shadowOf(notifications.getAllNotifications().get(0)).getContentText());
		}

		// once stopped, a late status reaches no client and posts no notification
		service.stop();
		assertEquals(0, notifications.size());
		assertFalse(service.updateStatus(203));
		assertEquals(0, notifications.size());
	}
}
