package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.fenvalix.sgc.data.database.ProjectDataTest;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.lite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewProjectWizardTest extends Screens {
    @Test
    public void wizardSavesTheProjectAndOpensItsHome() throws Exception {
        // Saving one project first makes two the expected total at the end, so the count there
        // shows the wizard added exactly one.
        data.saveProject(ProjectDataTest.project("Alpha", "2101"));
        // startApp returns the project list, and its top-menu button starts the first wizard step.
        click(startApp(), R.id.btn_top_menu);

        SGCNewProjectDefaultInfo info = open(SGCNewProjectDefaultInfo.class);
        type(info, R.id.edit_prj_name, "Bridge");
        type(info, R.id.edit_prj_name, ""); // an empty name keeps Next off
        assertFalse(info.nextButton.isEnabled());
        type(info, R.id.edit_prj_name, "Bridge");
        type(info, R.id.edit_prj_surveyor, "Kim");
        click(info, R.id.btn_next);

        SGCNewProjectEquipmentSetup eq = open(SGCNewProjectEquipmentSetup.class);
        // Before any pick, the receiver field shows the default receiver string resource.
        assertEquals(info.getString(R.string.topconhyper2), text(eq, R.id.txt_receiver));
        // pick clicks the field, taps the matching row in the SelectDialog that opens, confirms it
        // and hands the dialog's result back to this step.
        pick(eq, R.id.txt_receiver, "Generic NMEA receiver");
        pick(eq, R.id.txt_epoch, "5");
        type(eq, R.id.edit_antena_height, "1.8");
        click(eq, R.id.btn_prev); // Prev keeps what was typed
        // Prev starts the info step again, so it is rebuilt from that new intent; the name still
        // reading Bridge shows that the earlier input travels with it.
        info = open(SGCNewProjectDefaultInfo.class);
        assertEquals("Bridge", text(info, R.id.edit_prj_name));
        click(info, R.id.btn_next);
        eq = open(SGCNewProjectEquipmentSetup.class);
        // Going Next again has to restore both the epoch pick and the antenna height, which are
        // joined here as "5 1.8".
        assertEquals("5 1.8", text(eq, R.id.txt_epoch) + " " + text(eq, R.id.edit_antena_height));

        idle(2500); // the adapter is switched on, then the paired receiver is listed
        click(eq, R.id.btn_search);
        // The discovered device comes from the Bluetooth shadow with a fixed address, and that
        // address must later turn up in the saved project.
        BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:55:44:33:22:11");
        shadowOf(found).setName("RX-FIELD");
        // A found broadcast followed by a discovery-finished broadcast stands in for a scan, and
        // idle(0) runs the receivers on the main looper.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle(0);
        ListView devices = eq.findViewById(R.id.listview);
        assertEquals(2, devices.getCount()); // the paired and the discovered receiver
        // Next stays disabled until a receiver row is chosen, even with two rows listed.
        assertFalse(eq.nextButton.isEnabled());
        shadowOf(devices).clickFirstItemContainingText("RX-FIELD");
        click(eq, R.id.btn_next);

        SGCNewProjectVRSSetup vrs = open(SGCNewProjectVRSSetup.class);
        type(vrs, R.id.edit_vrs_server, "127.0.0.1");
        // 70000 is above the highest port, 65535, so Next is refused with the port message and the
        // port field takes the focus.
        type(vrs, R.id.edit_vrs_port, "70000");
        type(vrs, R.id.edit_vrs_id, "user");
        type(vrs, R.id.edit_vrs_password, "wrong");
        click(vrs, R.id.btn_next);
        assertEquals(vrs.getString(R.string.message_vrsport), ShadowToast.getTextOfLatestToast());
        assertTrue(vrs.findViewById(R.id.edit_vrs_port).isFocused());
        type(vrs, R.id.edit_vrs_port, String.valueOf(caster.getPort()));
        click(vrs, R.id.btn_next);
        until(() -> ShadowToast.shownToastCount() == 2, 5000); // 401 from the caster
        assertEquals(vrs.getString(R.string.message_vrsuserid), ShadowToast.getTextOfLatestToast());
        assertTrue(vrs.userIdEdit.isFocused());
        type(vrs, R.id.edit_vrs_password, "pass");
        click(vrs, R.id.btn_next);
        until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000); // ICY 200 OK

        SGCNewProjectCoordSetup coord = open(SGCNewProjectCoordSetup.class);
        // Choosing the central belt projection sets the datum by itself and disables the datum
        // field.
        pick(coord, R.id.txt_projection, "Korea Central Belt (127E)");
        assertEquals(coord.getString(R.string.kdg2002), text(coord, R.id.txt_datum));
        assertFalse(coord.datumText.isEnabled());
        pick(coord, R.id.txt_angle, "Gon");
        click(coord, R.id.btn_next);

        SGCProjectInfo home = open(SGCProjectInfo.class);
        assertEquals("Bridge", text(home, R.id.txt_project_list_title));
        assertEquals(2, data.getAllProjects().size());
        ProjectInfoItem p = data.getProject(home.project.getId());
        // The stored project is compared as one pipe-joined string so that a failure shows every
        // field at once; the data stream, never typed in the wizard, is stored as RTKNet-RTCM23
        // after the caster check.
        assertEquals(String.join("|", "Bridge", "Kim", "Generic NMEA receiver", "RX-FIELD", "66:55:44:33:22:11", "1.8",
                "5", "127.0.0.1", String.valueOf(caster.getPort()), "user", "pass", "RTKNet-RTCM23",
                "Korea Central Belt (127E)", coord.getString(R.string.kdg2002), "Gon"),
                String.join("|", p.getTitle(), p.getSurveyor(), p.getReceiverType(), p.getReceiverName(), p.getReceiverAddress(), p.getAntennaHeight(),
                        p.getEpochCount(), p.getVrsServer(), p.getVrsPort(), p.getVrsUserId(), p.getVrsPassword(), p.getVrsDataStream(),
                        p.getProjection(), p.getDatum(), p.getAngleUnit()));
    }
}
