package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.fenvalix.sgc.lite.R;

/**
 * Click handler for the VRS setup step. Back mirrors the equipment step; next is left to connectVrs.
 */
class VrsSetupClickListener implements View.OnClickListener {


	VrsSetupClickListener(SGCNewProjectVRSSetup activity) {
		this.activity = activity ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_prev || v.getId() == R.id.btn_top_menu) {
			// Edit mode cancels without saving. Otherwise settings are saved and the wizard
			// returns to equipment setup, sliding right.
			if (activity.modifyMode) {
				// Do not change anything.
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else {
				// Go previous activity
				activity.saveVrsInfo();

				Intent intent = new Intent();
				intent.setClass(activity.getApplicationContext(),
						SGCNewProjectEquipmentSetup.class);
				intent.putExtra("ProjectInformation",
						(Parcelable) activity.vrsInfo);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right,
						R.anim.hold);
				activity.finish();
			}
		} else if (v.getId() == R.id.btn_next) {
			// Move to next activity.
			activity.connectVrs();
		}

	}
	
	private final SGCNewProjectVRSSetup activity ;

}
