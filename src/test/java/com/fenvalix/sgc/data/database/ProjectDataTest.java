/*
 * Checks ProjectInfoItem's change flags and its parcel round trip, then the project table of
 * SgcDatabaseHelper from insert to delete; project() builds an item as the wizard fills it.
 */
package com.fenvalix.sgc.data.database;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;

import com.fenvalix.sgc.stubs.HostSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectDataTest {

    /** A project as the wizard fills it. */
    public static ProjectInfoItem project(String name, String vrsPort) {
        ProjectInfoItem p = new ProjectInfoItem();
        p.setBasicInfo(name, "Kim", "site survey");
        p.setEquipment("Topcon HiPer II", "GNSS-RX", "00:11:22:33:44:55", "1.5", "1");
        p.setVrsSettings("127.0.0.1", vrsPort, "user", "pass", "RTKNet-RTCM23");
        p.setCoordinateSystem("None", "None", "None", "Metric", "Degree");
        return p;
    }

    @Test
    public void changeFlagsFollowRealChangesAndSurviveParcel() {
        ProjectInfoItem p = project("A", "2101");
        // clearChanges sets the baseline. Each setter below is then given the value it already
        // holds, so none of them may raise a flag.
        p.clearChanges();
        p.setTitle("A");
        p.setReceiverType("Topcon HiPer II");
        p.setVrsPort("2101");
        p.setReceiverNameAndAddress("GNSS-RX", "00:11:22:33:44:55"); // the same receiver: nothing changes
        assertFalse(p.hasChanges());
        assertEquals("GNSS-RX", p.getReceiverName());
        // A unit change must raise only the coordinate system flag, and hasChanges follows from
        // it.
        p.setDistanceUnit("Foot");
        assertTrue(p.isCoordinateSystemChanged() && p.hasChanges());
        assertFalse(p.isBasicChanged() || p.isVrsChanged() || p.isEquipmentChanged());
        // Seven values are passed with a count of 6, and only the first six come back after the
        // parcel round trip.
        p.setParameters(new double[] {1, 2, 3, 4, 5, 6, 7}, 6);

        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ProjectInfoItem q = (ProjectInfoItem) ProjectInfoItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The copy must keep the new-item state and every flag, not only the values. String.join
        // needs each getter here, the epoch count included, to return a String.
        assertTrue(q.isNew() && q.isCoordinateSystemChanged() && q.isParametersChanged() && !q.isBasicChanged());
        assertEquals(p.getCreatedAt() + "|site survey|GNSS-RX|1|RTKNet-RTCM23|Foot|Degree", String.join("|",
                q.getCreatedAt(), q.getDescription(), q.getReceiverName(), q.getEpochCount(), q.getVrsDataStream(), q.getDistanceUnit(), q.getAngleUnit()));
        assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6}, q.getParameters(), 0);
        p.setReceiverNameAndAddress("Other name", "00:11:22:33:44:55"); // a renamed receiver at the same address
        assertTrue(p.isEquipmentChanged());
        assertEquals("Other name", p.getReceiverName());
    }

    @Test
    public void projectsInsertFindUpdateDelete() throws Exception {
        HostSetup.install(RuntimeEnvironment.getApplication());
        SgcDatabaseHelper db = SgcDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        ProjectInfoItem a = project("Alpha", "2101");
        assertTrue(db.insertProject(a));
        // insertProject only reports success, so the id is looked up by title and creation time; a
        // positive id means the row exists.
        int id = db.findProjectId("Alpha", a.getCreatedAt());
        assertTrue(id > 0);

        ProjectInfoItem stored = db.getProject(id);
        assertFalse(stored.hasChanges());
        stored.setVrsPort("2102");
        stored.setProjection("Korea Central Belt (127E)");
        // updateProject returns the project's id and must clear the flags on the item it saved.
        // Reloading then shows the new port and projection beside the untouched surveyor.
        assertEquals(id, db.updateProject(stored));
        assertFalse(stored.hasChanges());
        stored = db.getProject(id);
        assertEquals("2102|Korea Central Belt (127E)|Kim", String.join("|", stored.getVrsPort(), stored.getProjection(),
                stored.getSurveyor()));

        PointInfoItem point = new PointInfoItem(id);
        point.setName("P1");
        point.setMode(PointMode.MANUAL);
        assertTrue(db.insertPoint(point));
        assertTrue(db.deleteProject(id)); // its points go with it
        assertNull(db.getProject(id));
        assertEquals(0, db.getPointCount());
        // With no projects left, getAllProjects gives null rather than an empty list, and
        // getPointCount drops to 0 because the point went with its project.
        assertNull(db.getAllProjects());
    }
}
