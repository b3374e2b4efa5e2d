package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.sgc.data.database.ProjectDataTest;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.stubs.CasterStandIn;
import com.fenvalix.sgc.stubs.HostSetup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Base of the screen tests: host set up, no stored projects, the caster stand-in running. Drives the
 * app's screens as Android would: opens what the app started, hands results back.
 */
@RunWith(RobolectricTestRunner.class)
abstract class Screens {
    final Application app = RuntimeEnvironment.getApplication();
    final CasterStandIn caster = new CasterStandIn();
    DataManager data;

    @Before
    public void setUpHost() throws Exception {
        HostSetup.install(app);
        data = DataManager.getInstance(app);
        caster.start();
    }

    @After
    public void tearDownHost() {
        GpsController.shutdown();
        caster.stop();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The launcher, then the project list it opens. */
    static SGCProjectList startApp() {
        Robolectric.buildActivity(IntroActivity.class).setup();
        idle(0);
        return open(SGCProjectList.class);
    }

    /** Builds the screen the app started last, from the app's own intent. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Hands the finished callee's result to the caller that started it for a result. */
    static void back(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        ShadowActivity s = shadowOf(callee);
        shadowOf(caller).receiveResult(callee.getIntent(), s.getResultCode(), s.getResultIntent());
        idle(0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("enabled", v.isEnabled() && v.performClick());
    }

    /** Taps the row in the caller's SelectDialog and confirms it. */
    static void pick(Activity caller, int field, String item) {
        click(caller, field);
        SelectDialog d = open(SelectDialog.class);
        shadowOf((ListView) d.findViewById(R.id.listview)).clickFirstItemContainingText(item);
        click(d, R.id.btn_confirm);
        back(caller, d);
    }

    /** Idles the main looper in short steps, with small real sleeps for the app's threads. */
    static void until(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
