/*
 * Opens a stored project's settings from its home, edits each of the four sections through its
 * wizard step in modify mode, and checks that the home reloads the edits while the other project
 * stays unchanged. The settings screen starts each section step, and Screens.back returns the
 * step's result to it. The settings screen's top-menu result then goes back to the home in the
 * same way.
 */
package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fenvalix.sgc.data.database.ProjectDataTest;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.lite.R;

import org.junit.Test;

public class ProjectSettingsTest extends Screens {
    /** Opens a section of the settings screen: its wizard step in modify mode. */
    private static <T extends Activity> T section(SGCProjectSetupActivity setup, int row, Class<T> step) {
        // In modify mode every step hides Prev and labels Next with the confirm string.
        click(setup, row);
        T a = open(step);
        assertEquals(View.GONE, a.findViewById(R.id.btn_prev).getVisibility());
        assertEquals(a.getString(R.string.confirm), text(a, R.id.btn_next));
        return a;
    }

    @Test
    public void sectionEditsAreSavedAndTheHomeReloadsThem() throws Exception {
        String port = String.valueOf(caster.getPort());
        data.saveProject(ProjectDataTest.project("Alpha", "2101"));
        data.saveProject(ProjectDataTest.project("Beta", "2101"));
        // Beta is opened by tapping its row in the list.
        shadowOf((ListView) startApp().findViewById(R.id.project_listview)).clickFirstItemContainingText("Beta");
        SGCProjectInfo home = open(SGCProjectInfo.class);
        click(home, R.id.btn_prj_manage);

        SGCProjectSetupActivity setup = open(SGCProjectSetupActivity.class);
        ProjectInfoItem stored = data.getProject(home.project.getId());
        String format = setup.getString(R.string.simpledateformat);
        // The header shows the fixture's surveyor and description, and both dates are formatted
        // with the app's date format string.
        assertEquals("Beta Kim site survey " + stored.formatCreatedDate(format) + " " + stored.formatUpdatedDate(format),
                String.join(" ", text(setup, R.id.txt_prj_name), text(setup, R.id.txt_prj_surveyor),
                        text(setup, R.id.txt_prj_explain), text(setup, R.id.txt_prj_date),
                        text(setup, R.id.txt_prj_modify_date)));

        SGCNewProjectDefaultInfo info = section(setup, R.id.txt_default_info, SGCNewProjectDefaultInfo.class);
        // The name cannot be edited in modify mode, so only the surveyor changes.
        assertFalse(info.findViewById(R.id.edit_prj_name).isEnabled());
        type(info, R.id.edit_prj_surveyor, "Lee");
        click(info, R.id.btn_next);
        back(setup, info);
        assertEquals("Lee", text(setup, R.id.txt_prj_surveyor));

        SGCNewProjectEquipmentSetup eq = section(setup, R.id.txt_equipment, SGCNewProjectEquipmentSetup.class);
        idle(2500); // the saved receiver is checked again once the adapter is on
        // Once the saved receiver is found again, Next is enabled without choosing a row.
        assertTrue(eq.nextButton.isEnabled());
        type(eq, R.id.edit_antena_height, "2.0");
        click(eq, R.id.btn_next);
        back(setup, eq);

        SGCNewProjectVRSSetup vrs = section(setup, R.id.txt_vrs, SGCNewProjectVRSSetup.class);
        assertEquals("2101", text(vrs, R.id.edit_vrs_port));
        type(vrs, R.id.edit_vrs_port, port);
        click(vrs, R.id.btn_next);
        until(vrs::isFinishing, 5000); // the caster answered ICY 200 OK
        back(setup, vrs);

        SGCNewProjectCoordSetup coord = section(setup, R.id.txt_coordinate, SGCNewProjectCoordSetup.class);
        pick(coord, R.id.txt_distance, "Foot");
        click(coord, R.id.btn_next);
        back(setup, coord);

        click(setup, R.id.btn_top_menu);
        back(home, setup);
        ProjectInfoItem p = home.project;
        assertEquals("Beta Lee 2.0 GNSS-RX " + port + " Foot",
                String.join(" ", p.getTitle(), p.getSurveyor(), p.getAntennaHeight(), p.getReceiverName(), p.getVrsPort(), p.getDistanceUnit()));
        // Alpha was saved just before Beta, so its id is one lower.
        p = data.getProject(p.getId() - 1); // the other project is untouched
        assertEquals("Alpha Kim 1.5 Metric", String.join(" ", p.getTitle(), p.getSurveyor(), p.getAntennaHeight(), p.getDistanceUnit()));
    }
}
