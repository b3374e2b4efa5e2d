package com.fenvalix.sgc.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

/**
 * JPEG callback: stores the frame, then saves it, returns the result and finishes the activity.
 */
class PictureSaveCallback implements Camera.PictureCallback {
	final CameraActivity activity;

	PictureSaveCallback(CameraActivity activity) {
		this.activity = activity;
	}

	public void onPictureTaken(byte[] imageData, Camera c) {
		activity.pictureData[0] = imageData;

		WindowManager m = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();

		activity.returnResult();

	}
}
