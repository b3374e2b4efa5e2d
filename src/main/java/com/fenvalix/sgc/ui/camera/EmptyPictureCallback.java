/*
 * Raw-data picture callback that ignores its data; only the JPEG callback saves anything.
 */
package com.fenvalix.sgc.ui.camera;

import android.hardware.Camera;

class EmptyPictureCallback implements Camera.PictureCallback {

	final CameraActivity activity;

	EmptyPictureCallback(CameraActivity activity) {
		this.activity = activity;
	}

	public void onPictureTaken(byte[] imageData, Camera c) {
	}

}
