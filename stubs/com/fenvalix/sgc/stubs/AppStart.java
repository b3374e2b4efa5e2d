// The start command (stands in for launching the app on a device): runs IntroActivity under
// Robolectric with the host setup and the caster stand-in, follows it to the screen it opens,
// prints that screen's visible texts and draws it to target/start.png.
// Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.fenvalix.sgc.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvalix.sgc.lite.ui.IntroActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ReceiverStandIn.class, CameraStandIn.class, MediaStandIn.class, MediaStandIn.Player.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostSetup.install(app);
        CasterStandIn caster = new CasterStandIn().start();
        System.out.println("NTRIP caster stand-in: 127.0.0.1:" + caster.getPort() + " mount " + caster.mountPoint
                + " user " + caster.user + " password " + caster.password);
        System.out.println("GNSS receiver stand-in paired: " + ReceiverStandIn.name + " " + ReceiverStandIn.address);
        try {
            Robolectric.buildActivity(IntroActivity.class).setup();
            // Under Robolectric, a task posted to the main looper runs only when the test idles
            // that looper, unlike a device, where the looper runs it on its own; without this
            // idle, IntroActivity's posted runnable would never run.
            shadowOf(Looper.getMainLooper()).idle(); // IntroStartRunnable starts the next screen
            // Under Robolectric, startActivity only records the intent and opens nothing, unlike a
            // device, which launches the screen. So the recorded intent is read back here, and the
            // screen is built from it by hand at 404.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) throw new AssertionError("IntroActivity started no screen");
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Work the new screen posts while being created runs only on this second idle, before
            // its texts are read and it is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            HostSetup.deliverStartedServices(app);

            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean dialogShown = dialog != null && dialog.isShowing();
            System.out.println("Screen: " + screen.getSimpleName());
            for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<>())) System.out.println("  " + text);
            if (dialogShown) {
                System.out.println("Dialog on top:");
                for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) System.out.println("  " + text);
            }
            png(activity.getWindow().getDecorView(), dialogShown ? dialog.getWindow().getDecorView() : null,
                    new File("target/start.png"));
        } finally {
            caster.stop();
        }
    }

    /** Texts of the visible TextViews (Buttons included) under v, in tree order. */
    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Draws the screen (and a dialog over it, centred on a dimmed screen) into a PNG. */
    static void png(View screen, View dialog, File file) {
        try {
            int w = screen.getWidth(), h = screen.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFFFFFFFF);
            screen.draw(canvas);
            if (dialog != null) {
                if (dialog.getWidth() == 0) {
                    dialog.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                    dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
                }
                canvas.drawColor(0x99000000);
                canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
        } catch (Throwable e) {
            System.out.println("No picture: graphics unavailable here (" + e + ")");
        }
    }
}
