/*
 * Handles the image viewer's top bar. Back closes with RESULT_CANCELED, and delete only shows a
 * confirmation tagged with code 8196, leaving the deletion to whatever handles that answer.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

class ImageViewerClickListener implements OnClickListener {

	final ImageViewerActivity activity;

	ImageViewerClickListener(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_top_menu) {

			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		} else if (v.getId() == R.id.btn_top_menu_delete) {

			String title = activity.getString(R.string.deleteimage_title);

			String message = activity.getString(R.string.deleteimage_message);

			AppUtils.showConfirmDialog(activity, title, message, 8196);
		}
	}
}
