package com.fenvalix.sgc.lite.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the recording clock. Message 0 adds 100 ms and reposts itself every 100 ms while
 * timerRunning stays true.
 */
class AudioRecordHandler extends Handler {

	final AudioRecordActivity activity;

	AudioRecordHandler(AudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:

			activity.elapsedTime += 100;

			// Only whole seconds are shown, e.g. 12300 ms displays "00:00:12".
			activity.timeText.setText("00:00:" + activity.elapsedTime / 1000);

			if (activity.timerRunning) {
				activity.timerHandler.sendEmptyMessageDelayed(0, 100);
			}
			break;
		}
	}
}
