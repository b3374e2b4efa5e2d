package com.fenvalix.sgc.lite.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.stubs.ReceiverStandIn;

import java.time.Duration;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Stored projects and points, and screen steps, for the screen tests. */
final class Fixtures {
	private Fixtures() {
	}

	/** A saved project on the receiver stand-in and a caster at 127.0.0.1:port, as loaded by the app. */
	static ProjectInfoItem project(Application app, String projection, String datum, int port) {
		ProjectInfoItem p = new ProjectInfoItem();
		p.setBasicInfo("Site", "", "");
		p.setEquipment(app.getString(R.string.topconhyper2), ReceiverStandIn.name, ReceiverStandIn.address, "0", "1");
		p.setVrsSettings("127.0.0.1", String.valueOf(port), "user", "pass", "RTKNet-RTCM23");
		p.setCoordinateSystem(projection, datum, app.getString(R.string.none), app.getString(R.string.metric), app.getString(R.string.degree));
		DataManager data = DataManager.getInstance(app);
		return data.getProject(data.saveProject(p));
	}

	/** Stores a point: latitude, longitude, height (GPS modes) or N, E, Z; photo and audio names if given. */
	static PointInfoItem point(Application app, int projectId, String name, PointMode mode, double a, double b, double c,
			String... media) throws InterruptedException {
		PointInfoItem p = new PointInfoItem(projectId);
		p.setName(name);
		p.setCode("C-" + name);
		p.setMode(mode);
		if (mode == PointMode.SINGLE || mode == PointMode.CONTINUOUS) {
			p.setLatitude(a); p.setLongitude(b); p.setAltitude(c);
		} else {
			p.setNorthing(a); p.setEasting(b); p.setElevation(c);
		}
		if (media.length == 2) {
			p.setImageName(media[0]);
			p.setAudioName(media[1]);
		}
		DataManager.getInstance(app).savePoint(p);
		Thread.sleep(2); // points are ordered by their creation time in milliseconds
		return p;
	}

	/** The project home, opened as the project list opens it. */
	static SGCProjectInfo home(Application app, ProjectInfoItem project) {
		Intent i = new Intent(app, SGCProjectInfo.class).putExtra("ProjectId", project.getId());
		return Robolectric.buildActivity(SGCProjectInfo.class, i).setup().get();
	}

	static <T extends Activity> T open(Activity caller, Class<T> screen) {
		return Robolectric.buildActivity(screen, shadowOf(caller).getNextStartedActivity()).setup().get();
	}

	/** Runs the screen the caller started for a result, acts on it, and hands its result back. */
	static <T extends Activity> IntentForResult answer(Activity caller, Class<T> screen, Consumer<? super T> act) {
		IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
		T s = Robolectric.buildActivity(screen, r.intent).setup().get();
		act.accept(s);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(caller).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		return r;
	}

	static Consumer<Activity> click(int... ids) {
		return s -> {
			for (int id : ids) s.findViewById(id).performClick();
		};
	}

	static String text(Activity a, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
		return s.toString();
	}
}
