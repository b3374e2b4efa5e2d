/*
 * Handles the recorder's buttons, starting or stopping the activity's animation alongside each
 * record, play and stop action, and asking for confirmation before deleting. Stop finishes the
 * recording when isNewAudio is set and stops playback otherwise.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

class AudioRecordClickListener implements OnClickListener {

	final AudioRecordActivity activity;

	AudioRecordClickListener(AudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_rec_rec) {
			activity.animation.start();

			// Any exception from startRecording is only printed and not rethrown, so the click
			// returns normally.
			try {
				activity.startRecording();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.btn_rec_cancel) {
			activity.animation.stop();

			activity.cancelRecording();
		} else if (v.getId() == R.id.btn_rec_play) {
			activity.animation.start();

			Context context = activity.getApplicationContext();
			final String audioDirectory = StorageHelper
					.getAudioDirectory(context);
			// The directory and the file name are joined with no separator added here.
			String realpath = audioDirectory + activity.audioName;
			activity.startPlayback(realpath);
		} else if (v.getId() == R.id.btn_rec_stop) {
			activity.animation.stop();

			if (activity.isNewAudio) {
				activity.finishRecording();
			} else {
				activity.stopPlayback();
			}
		} else if (v.getId() == R.id.btn_rec_delete_audio) {

			String title = activity.getString(R.string.deleteaudio_title);

			String message = activity.getString(R.string.deleteaudio_message);

			// Nothing is deleted here; only the confirmation is shown, tagged with code 8208.
			AppUtils.showConfirmDialog(activity, title, message, 8208);
		}
	}
}
