/*
 * Handles the survey screen's buttons. Find target opens the point list as type 1, with the
 * project attached, and waits for a result. The top menu button finishes the screen. Start and
 * stop set the activity's surveying flag, pass it to the survey view's tracking state, and swap
 * the two buttons so only one shows.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;

import com.fenvalix.sgc.lite.R;

class ServeyClickListener implements View.OnClickListener {
	final ServeyActivity activity;
	
	ServeyClickListener(ServeyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View object) {
		if (object.getId() == R.id.btn_find_target) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), ServeyPointList.class);
			intent.putExtra("PointList_ActivityType", 1);
			intent.putExtra("ProjectInformation", activity.project);
			activity.startActivityForResult(intent, 4097);
		} else if (object.getId() == R.id.btn_top_menu) {
			activity.finish();
		} else if (object.getId() == R.id.btn_start_servey) {
			activity.surveying=true;
			activity.serveyView.setTracking(activity.surveying);
			activity.startButton.setVisibility(View.INVISIBLE);
			activity.stopButton.setVisibility(View.VISIBLE);
			// Only start forces an immediate redraw; after that ServeyGpsListener redraws on each
			// fix while surveying stays true.
			activity.serveyView.invalidate();
		} else if (object.getId() == R.id.btn_stop_servey) {
			activity.surveying=false;
			activity.serveyView.setTracking(activity.surveying);
			activity.startButton.setVisibility(View.VISIBLE);
			activity.stopButton.setVisibility(View.INVISIBLE);
		}
	}
}
