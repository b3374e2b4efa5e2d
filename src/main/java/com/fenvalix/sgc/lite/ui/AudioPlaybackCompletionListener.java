/*
 * When the player reaches the end of the file, this callback calls
 * AudioRecordActivity.stopPlayback, the same path the stop button takes for existing audio.
 */
package com.fenvalix.sgc.lite.ui;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class AudioPlaybackCompletionListener implements OnCompletionListener {

	final AudioRecordActivity activity;

	AudioPlaybackCompletionListener(AudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		activity.stopPlayback();
	}
}
