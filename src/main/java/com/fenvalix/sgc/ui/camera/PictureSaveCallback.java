/*
 * Receives the JPEG bytes from takePicture, puts them in slot 0 of the activity's pictureData, and
 * lets returnResult save them and finish.
 */
package com.fenvalix.sgc.ui.camera;

import android.hardware.Camera;

class PictureSaveCallback implements Camera.PictureCallback {
	final CameraActivity activity;

	PictureSaveCallback(CameraActivity activity) {
		this.activity = activity;
	}

	public void onPictureTaken(byte[] imageData, Camera c) {
		activity.pictureData[0] = imageData;

		activity.returnResult();

	}
}
