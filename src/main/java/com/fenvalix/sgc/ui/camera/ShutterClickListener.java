/*
 * Starts autofocus on a shutter click and marks the capture as requested. The picture is taken
 * later in FocusResultListener, and nothing happens without an open camera.
 */
package com.fenvalix.sgc.ui.camera;

import android.view.View;

import com.fenvalix.sgc.lite.R;

class ShutterClickListener implements View.OnClickListener {

	final CameraActivity activity;

	ShutterClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_shutter) {
			if (activity.preview.camera != null) {
				activity.preview.camera
						.autoFocus(activity.autoFocusCallback);
				activity.captureRequested = true;
			}
		}
	}

}
