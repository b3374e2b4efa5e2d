package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProjectRulesTest extends Screens {
    @Test
    public void addressAndPortRules() {
        // A valid address has exactly four dotted parts, each at most 255; host names and the
        // empty string fail.
        assertTrue(AppUtils.isValidIp("127.0.0.1") && AppUtils.isValidIp("10.0.0.254"));
        assertFalse(AppUtils.isValidIp("256.1.1.1") || AppUtils.isValidIp("1.2.3") || AppUtils.isValidIp("1.2.3.4.5")
                || AppUtils.isValidIp("caster.local") || AppUtils.isValidIp(""));
        assertTrue(AppUtils.isValidPort("1") && AppUtils.isValidPort("2101") && AppUtils.isValidPort("65535"));
        // Valid ports run from 1 to 65535 in plain decimal; a leading zero, a sign, a letter or
        // the empty string fail.
        assertFalse(AppUtils.isValidPort("0") || AppUtils.isValidPort("65536") || AppUtils.isValidPort("02101")
                || AppUtils.isValidPort("-1") || AppUtils.isValidPort("") || AppUtils.isValidPort("21a"));
    }

    /** The VRS step as the wizard opens it, filled in and Next pressed. */
    private SGCNewProjectVRSSetup check(String ip, String password) {
        // The step reads its project from the ProjectInformation extra, so the test supplies an
        // empty item under that key.
        Intent i = new Intent(app, SGCNewProjectVRSSetup.class).putExtra("ProjectInformation", new ProjectInfoItem());
        SGCNewProjectVRSSetup vrs = Robolectric.buildActivity(SGCNewProjectVRSSetup.class, i).setup().get();
        type(vrs, R.id.edit_vrs_server, ip);
        type(vrs, R.id.edit_vrs_port, String.valueOf(caster.getPort()));
        type(vrs, R.id.edit_vrs_id, "user");
        type(vrs, R.id.edit_vrs_password, password);
        click(vrs, R.id.btn_next);
        return vrs;
    }

    @Test
    public void inputsAreCheckedInTurnThenASourceTablePasses() throws Exception {
        SGCNewProjectVRSSetup vrs = check("127.0.0.300", ""); // the address is checked first
        assertEquals(vrs.getString(R.string.message_vrsserver), ShadowToast.getTextOfLatestToast());
        assertTrue(vrs.serverEdit.isFocused());
        // With a valid address but an empty password, the user-id message is shown and the user-id
        // field takes the focus.
        vrs = check("127.0.0.1", "");
        assertEquals(vrs.getString(R.string.message_vrsuserid), ShadowToast.getTextOfLatestToast());
        assertTrue(vrs.userIdEdit.isFocused());
        // The caster has received nothing, so these checks happen before any connection is made.
        assertTrue(caster.received.isEmpty());

        caster.mountPoint = "OTHER"; // the app's mount point is unknown here: the caster lists its streams
        check("127.0.0.1", "pass");
        until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SGCNewProjectCoordSetup.class.getName(), next.getComponent().getClassName());
        // The stream picked from the caster's list is stored in the project passed on to the
        // coordinate step.
        assertEquals("RTKNet-RTCM23", ((ProjectInfoItem) next.getParcelableExtra("ProjectInformation")).getVrsDataStream());
    }

    @Test
    public void aCasterThatSendsNothingPointsAtTheServer() throws Exception {
        // With silent set, the caster takes the connection but sends no reply.
        caster.silent = true;
        SGCNewProjectVRSSetup vrs = check("127.0.0.1", "pass");
        until(() -> caster.received.size() > 3, 5000); // connected: the request has arrived
        // No answer: the client's 20 s read timeout reports, a second later on the app's clock.
        for (long end = System.currentTimeMillis() + 30000; ShadowToast.shownToastCount() == 0; Thread.sleep(100)) {
            assertTrue("no report", System.currentTimeMillis() < end);
            idle(100);
        }
        assertEquals(vrs.getString(R.string.message_vrsserver), ShadowToast.getTextOfLatestToast());
        assertTrue(vrs.serverEdit.isFocused());
        // The failed check starts no next screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
