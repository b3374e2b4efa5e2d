/*
 * Handles the survey point list's top bar. Back finishes the screen. Add opens AddPointActivity
 * for list.projectId, unless AppUtils.hasEnoughProjects returns true, in which case only the limit
 * dialog is shown.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

class SurveyPointListClickListener implements OnClickListener {

	final ServeyPointList list;

	SurveyPointListClickListener(ServeyPointList list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.btn_top_menu) {

			list.finish();
		} else if (view.getId() == R.id.btn_top_menu_addpoint) {

			if (AppUtils.hasEnoughProjects(list)) {
				AppUtils.showProjectLimitDialog(list);
			} else {

				Intent intent = new Intent();
				intent.setClass(list.getApplicationContext(),
						AddPointActivity.class);
				intent.putExtra("ProjectId", list.projectId);
				// The screen is started without a result request, so the list gets no callback
				// when the new point is saved.
				list.startActivity(intent);
			}
		}
	}
}
