package com.fenvalix.sgc.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvalix.sgc.data.item.RecordItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.lite.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void introOpensTheProjectListWithItsGuide() {
		// DataManager outlives Robolectric's per-test application: start from no projects.
		DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());
		ArrayList projects = data.getAllProjects();
		for (int i = 0; projects != null && i < projects.size(); i++) {
			data.deleteProject(((RecordItem) projects.get(i)).getId());
		}
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(SGCProjectList.class.getName(), next.getComponent().getClassName());
		SGCProjectList list = Robolectric.buildActivity(SGCProjectList.class, next).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.textview_guide).getVisibility());
	}
}
