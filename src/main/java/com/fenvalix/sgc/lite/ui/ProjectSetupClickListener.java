package com.fenvalix.sgc.lite.ui;

import android.view.View;

import com.fenvalix.sgc.lite.R;

/**
 * Each section row opens its wizard step through launchActivity with that step's activity class.
 */
class ProjectSetupClickListener implements View.OnClickListener {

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
			// A raw Class is used to match launchActivity's parameter; the warning is suppressed for
			// each branch.
			@SuppressWarnings("rawtypes")
			Class classObject = SGCNewProjectDefaultInfo.class;
			activity.launchActivity(classObject);
		} else if (v.getId() == R.id.txt_equipment) {
			@SuppressWarnings("rawtypes")
			Class classObject = SGCNewProjectEquipmentSetup.class;
			activity.launchActivity(classObject);
		} else if (v.getId() == R.id.txt_vrs) {
			@SuppressWarnings("rawtypes")
			Class classObject = SGCNewProjectVRSSetup.class;
			activity.launchActivity(classObject);
		} else if (v.getId() == R.id.txt_coordinate) {
			@SuppressWarnings("rawtypes")
			Class classObject = SGCNewProjectCoordSetup.class;
			activity.launchActivity(classObject);
		}
	}

	private final SGCProjectSetupActivity activity;
}
