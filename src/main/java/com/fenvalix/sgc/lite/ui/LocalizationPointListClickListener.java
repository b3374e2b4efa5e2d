/*
 * Handles the localization point list's top bar. Back finishes the screen, and add opens
 * AddLocalizationPointActivity with the current project and asks for a result under request code
 * 4356.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.lite.R;

class LocalizationPointListClickListener implements OnClickListener {

	final LocalizationPointListActivity activity;

	LocalizationPointListClickListener(LocalizationPointListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent;

		switch (v.getId()) {
		case R.id.btn_top_menu:

			activity.finish();
			break;

		case R.id.btn_top_menu_addpoint:

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					AddLocalizationPointActivity.class);
			intent.putExtra("ProjectInformation", activity.project);
			activity.startActivityForResult(intent, 4356);
			break;
		}
	}
}
