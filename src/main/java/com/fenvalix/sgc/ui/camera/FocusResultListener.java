/*
 * Reacts to an autofocus result by beeping and, if the shutter was pressed, taking the picture
 * whether or not focus succeeded. Only a successful focus sets the activity's focused flag. The
 * three callbacks passed to takePicture are the activity's, so the JPEG ends up in
 * PictureSaveCallback.
 */
package com.fenvalix.sgc.ui.camera;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

class FocusResultListener implements Camera.AutoFocusCallback {

	final CameraActivity activity;
	/** One generator for every beep, released when the activity is destroyed. */
	ToneGenerator tg;

	FocusResultListener(CameraActivity activity) {
		this.activity = activity;
	}

	public void onAutoFocus(boolean success, Camera c) {

		if (success) {
			if (tg == null) {
				tg = new ToneGenerator(AudioManager.STREAM_SYSTEM,
						ToneGenerator.MAX_VOLUME);
			}
			if (tg != null) {
				tg.startTone(ToneGenerator.TONE_PROP_BEEP2);
			}
			activity.focused = true;

			try {
				// Only the shutter click sets captureRequested, so focus results without a click
				// just beep.
				if (activity.captureRequested) {
					if (activity.preview.camera != null) {
						activity.preview.camera
								.takePicture(activity.shutterCallback,
										activity.rawPictureCallback,
										activity.pictureSaveCallback);
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			if (tg == null) {
				tg = new ToneGenerator(AudioManager.STREAM_SYSTEM,
						ToneGenerator.MAX_VOLUME);
			}
			if (tg != null) {
				tg.startTone(ToneGenerator.TONE_PROP_BEEP2);
			}
			try {
				if (activity.captureRequested) {
					if (activity.preview.camera != null) {
						activity.preview.camera
								.takePicture(activity.shutterCallback,
										activity.rawPictureCallback,
										activity.pictureSaveCallback);
					}
				}

			} catch (Exception e) {
				Log.i("Exc", e.toString());
			}

		}

	}
}
