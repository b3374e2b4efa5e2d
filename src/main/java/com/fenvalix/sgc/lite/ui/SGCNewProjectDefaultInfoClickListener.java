/*
 * Handles the default-info step of the project wizard. Prev and the top menu close it without
 * saving. Next saves, then either returns projectInfo to the caller in modify mode or opens the
 * equipment setup step with it.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.lite.R;

class SGCNewProjectDefaultInfoClickListener implements OnClickListener {

	final SGCNewProjectDefaultInfo info;

	SGCNewProjectDefaultInfoClickListener(SGCNewProjectDefaultInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		if (v.getId() == R.id.btn_prev || v.getId() == R.id.btn_top_menu) {

			info.finish();
		} else if (v.getId() == R.id.btn_next) {

			// Saving comes first in both branches, before projectInfo is handed on.
			info.saveDefaultInfo();

			if (info.modifyMode) {

				intent = info.getIntent();
				intent.putExtra("ProjectInformation",
						(Parcelable) info.projectInfo);
				info.setResult(Activity.RESULT_OK, intent);
				info.finish();
			} else {

				intent = new Intent();
				intent.setClass(info.getApplicationContext(),
						SGCNewProjectEquipmentSetup.class);

				intent.putExtra("ProjectInformation",
						(Parcelable) info.projectInfo);
				info.startActivity(intent);

				info.overridePendingTransition(R.anim.slide_left, R.anim.hold);

				info.finish();
			}
		}
	}
}
