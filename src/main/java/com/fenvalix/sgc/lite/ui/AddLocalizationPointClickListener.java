/*
 * Handles the buttons of the localization-point screen. The two select buttons open either a point
 * list or a GPS survey screen and wait for its result. The top menu button closes the screen. Save
 * marks the activity's current point as a localization point, stores it through DataManager, and
 * finishes with OK or CANCELED depending on whether the update succeeded.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.lite.R;

 class AddLocalizationPointClickListener implements View.OnClickListener {
	final AddLocalizationPointActivity activity;

	AddLocalizationPointClickListener(AddLocalizationPointActivity activity) {
		this.activity = activity;
	}

	public void onClick(View object) {
		int id = object.getId();
		if (id == R.id.btn_select_cp_point) {
			// Request codes 4353 and 4354 are what the activity's result handling must match to
			// tell the two returns apart.
			Intent intent = activity.createActivityIntent(ServeyPointList.class);
			activity.startActivityForResult(intent, 4353);
		} else if (id == R.id.btn_select_gps_point) {
			 
			Intent intent = activity.createActivityIntent(ServeyPointActivity.class);
			if(activity.pointInfo!=null)
				intent.putExtra("PointName", activity.pointInfo.getName());
		
			activity.startActivityForResult(intent, 4354);
		} else if (id == R.id.btn_top_menu) {
			activity.finish();
		} else if (id == R.id.btn_save) {
			// pointInfo must already be set, and the mode is forced before the update so the
			// stored record carries it.
			activity.pointInfo.setMode(PointMode.LOCALIZATION);
			boolean result = DataManager.getInstance(activity.getApplicationContext()).updatePoint(activity.pointInfo);
			if (result == true) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
			}
			activity.finish();
		}

	}
};
