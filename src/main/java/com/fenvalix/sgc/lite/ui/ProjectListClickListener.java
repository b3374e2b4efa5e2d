/*
 * Opens the new project wizard at its default info step when the project list's top menu button is
 * pressed; the intent carries no extras.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;

import com.fenvalix.sgc.lite.R;

class ProjectListClickListener implements View.OnClickListener {


	ProjectListClickListener(SGCProjectList list) {
		this.list = list ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clicks on other views are ignored.
		if (v.getId() == R.id.btn_top_menu) {
			// Run NewProjectSetup Activity
			Intent intent = new Intent();
			intent.setClass(list.getApplicationContext(),
					SGCNewProjectDefaultInfo.class);
			list.startActivity(intent);
		}
	}
	
	private final SGCProjectList list ;
}
