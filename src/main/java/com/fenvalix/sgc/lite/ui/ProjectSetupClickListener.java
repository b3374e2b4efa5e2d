/*
 * Handles clicks on the setup menu of an existing project: the top menu button finishes the
 * activity, and each of the four section rows passes a different step class to the activity.
 */
package com.fenvalix.sgc.lite.ui;

import android.view.View;

import com.fenvalix.sgc.lite.R;

/**
 * Each section row opens its wizard step through launchActivity with that step's activity class.
 */
class ProjectSetupClickListener implements View.OnClickListener {

	/**
	 * Holds the menu activity whose finish and launchActivity the clicks call.
	 */
	ProjectSetupClickListener(SGCProjectSetupActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_top_menu) {
			activity.finish();
		} else if (v.getId() == R.id.txt_default_info) {
			activity.launchActivity(SGCNewProjectDefaultInfo.class);
		} else if (v.getId() == R.id.txt_equipment) {
			activity.launchActivity(SGCNewProjectEquipmentSetup.class);
		} else if (v.getId() == R.id.txt_vrs) {
			activity.launchActivity(SGCNewProjectVRSSetup.class);
		} else if (v.getId() == R.id.txt_coordinate) {
			activity.launchActivity(SGCNewProjectCoordSetup.class);
		}
	}

	private final SGCProjectSetupActivity activity;
}
