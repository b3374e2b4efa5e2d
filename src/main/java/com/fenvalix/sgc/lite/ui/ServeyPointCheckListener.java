/*
 * Resets survey progress when the survey toggle turns off, clearing the epoch count and lastFix so
 * the next survey starts afresh.
 */
package com.fenvalix.sgc.lite.ui;

import android.widget.CompoundButton;

class ServeyPointCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ServeyPointActivity activity;
	
	ServeyPointCheckListener(ServeyPointActivity activity) {
		this.activity = activity;
	}
	
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked == false) {
			activity.epochCount = 0;
			activity.lastFix = null;
		}
	}
};
