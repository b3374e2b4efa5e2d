/*
 * Tests the project list screen: the guide and lite notice shown while no projects are stored, the
 * contents of each row, and the swipe that deletes a project only after confirmation. Gestures are
 * raw MotionEvents dispatched to the activity, followed by a second of looper time so animations
 * end. The confirm dialog is then built from the intent the list started, and its result goes back
 * to the list through Screens.back.
 */
package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.sgc.data.database.ProjectDataTest;
import com.fenvalix.sgc.data.item.RecordItem;
import com.fenvalix.sgc.lite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProjectListTest extends Screens {
    /**
     * Rows are taken by child index of the list view, so index 0 is the first visible row.
     */
    private static View row(SGCProjectList list, int i) {
        return ((ListView) list.findViewById(R.id.project_listview)).getChildAt(i);
    }

    private static String name(SGCProjectList list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.text_prj_name)).getText().toString();
    }

    @Test
    public void guideFirstThenRowsAndLiteNoticeGoneForGoodAfterCancel() {
        SGCProjectList list = startApp();
        // On an empty store the guide text is visible and the lite notice dialog opens.
        assertEquals(View.VISIBLE, list.findViewById(R.id.textview_guide).getVisibility());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.btn_cancel).performClick();
        assertFalse(notice.isShowing());

        data.saveProject(ProjectDataTest.project("Alpha", "2101"));
        data.saveProject(ProjectDataTest.project("Beta", "2101"));
        // The count of shown dialogs is taken before the restart; the same count afterwards shows
        // the cancelled notice does not come back.
        int shown = ShadowDialog.getShownDialogs().size();
        list = startApp();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, list.findViewById(R.id.textview_guide).getVisibility());
        // The date in row 0 must match the first stored project's formatted timestamp.
        String date = ((RecordItem) data.getAllProjects().get(0)).getFormattedTimestamp();
        assertEquals(date, ((TextView) row(list, 0).findViewById(R.id.text_prj_date)).getText().toString());
        assertEquals("Alpha Beta", name(list, 0) + " " + name(list, 1));
    }

    /** Down at the first x on the row, moves to the next ones, then ends with the given action at the last. */
    private static void drag(SGCProjectList list, int i, int end, int... xs) {
        int[] at = new int[2];
        row(list, i).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < xs.length; k++) {
            // The first x is a DOWN and the last uses the given end action, with MOVEs between;
            // with only two xs there are no MOVEs.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == xs.length - 1 ? end : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart, at 10 pixels below the row's top in the window.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, action, xs[k], at[1] + 10, 0));
        }
        idle(1000);
    }

    private static ConfirmDialog swipe(SGCProjectList list, int i) {
        drag(list, i, MotionEvent.ACTION_UP, 10, 40, 120, 220); // the row slides out, then the app asks for confirmation
        return open(ConfirmDialog.class);
    }

    @Test
    public void cancelledSwipePutsTheRowBackAndATapThenOpensTheProject() {
        data.saveProject(ProjectDataTest.project("Alpha", "2101"));
        SGCProjectList list = startApp();
        drag(list, 0, MotionEvent.ACTION_CANCEL, 10, 40, 120, 120); // far enough that an UP would delete
        View content = row(list, 0).findViewById(R.id.swipelayout);
        // A left margin of zero means the swiped content is back in place after the cancel.
        assertEquals(0, ((FrameLayout.LayoutParams) content.getLayoutParams()).leftMargin);
        // A down and up at the same x count as a tap, and the tap starts the project home.
        drag(list, 0, MotionEvent.ACTION_UP, 10, 10); // a tap
        assertEquals(SGCProjectInfo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipeAndConfirmDeletesCancelKeeps() {
        data.saveProject(ProjectDataTest.project("Alpha", "2101"));
        data.saveProject(ProjectDataTest.project("Beta", "2101"));
        SGCProjectList list = startApp();

        ConfirmDialog ask = swipe(list, 0);
        // The dialog's primary text names the project that was swiped.
        assertEquals("Alpha", text(ask, R.id.primary));
        click(ask, R.id.btn_cancel);
        // back hands the dialog's result to the list, and the store still holding both projects
        // shows that cancel deletes nothing.
        back(list, ask);
        assertEquals(2, data.getAllProjects().size());

        ask = swipe(list, 0);
        click(ask, R.id.btn_confirm);
        back(list, ask);
        assertEquals(1, data.getAllProjects().size());
        assertEquals("Beta", ((RecordItem) data.getAllProjects().get(0)).getName());
        // After the confirm, the list view and the store both hold only Beta.
        assertEquals(1, ((ListView) list.findViewById(R.id.project_listview)).getCount());
        assertEquals("Beta", name(list, 0));
    }
}
