/*
 * Shutter callback passed to takePicture; it does nothing when the shutter fires.
 */
package com.fenvalix.sgc.ui.camera;

import android.hardware.Camera;

class ShutterSoundCallback implements Camera.ShutterCallback {
	final CameraActivity activity;

	ShutterSoundCallback(CameraActivity activity) {
		this.activity = activity;
	}

	public void onShutter() {
	}

}
