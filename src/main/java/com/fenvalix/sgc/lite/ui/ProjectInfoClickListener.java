/*
 * Dispatches clicks on a project's main screen to the survey, point, point list and project setup
 * screens, each given the SGCProjectInfo's project under the ProjectInformation key. Leaving
 * through the top menu and opening project management both call GpsController.shutdown first.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;

import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

class ProjectInfoClickListener implements View.OnClickListener {

	ProjectInfoClickListener(SGCProjectInfo activity) {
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
			// GPS is stopped before the screen closes.
			GpsController.shutdown();
			activity.finish();

		} else if (v.getId() == R.id.btn_measur_point) {
			Intent intent = new Intent();
			// Uses the activity itself as the context, where the other listeners use the
			// application context.
			intent.setClass(activity, ServeyPointActivity.class);
			intent.putExtra("ProjectInformation",
					activity.project);
			activity.startActivity(intent);

		} else if (v.getId() == R.id.btn_servey) {
			Intent intent = new Intent();
			intent.setClass(activity, ServeyActivity.class);
			intent.putExtra("ProjectInformation",
					activity.project);
			activity.startActivity(intent);

		} else if (v.getId() == R.id.btn_prj_manage) {
			GpsController.shutdown();

			Intent intent = new Intent();
			intent.setClass(activity, SGCProjectSetupActivity.class);
			intent.putExtra("ProjectInformation",
					activity.project);
			// Started for a result with request code 257, so SGCProjectInfo can take the edited
			// project back when setup returns.
			activity.startActivityForResult(intent, 257);

		} else if (v.getId() == R.id.btn_point_list) {
			Intent intent = new Intent();
			intent.setClass(activity, ServeyPointList.class);
			intent.putExtra("ProjectInformation",
					activity.project);
			activity.startActivity(intent);

		} else if (v.getId() == R.id.btn_localization) {
			// Localization and export both only show the same alert dialog.
			AppUtils.showAlertDialog(activity, true);

		} else if (v.getId() == R.id.btn_export) {
			AppUtils.showAlertDialog(activity, true);

		}
	}

	private final SGCProjectInfo activity;

}
