/*
 * Handles a tap on a survey point row in one of two ways, chosen by list.activityType. With 0 it
 * opens SGCPointInfo for the point and its project. Otherwise the list acts as a picker and
 * returns the tapped point with RESULT_OK.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenvalix.sgc.data.item.PointInfoItem;

class SurveyPointItemClickListener implements OnItemClickListener {

	final ServeyPointList list;

	SurveyPointItemClickListener(ServeyPointList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if ((list.activityType == 0)) {

			Intent intent = new Intent();
			intent.setClass(list.getApplicationContext(), SGCPointInfo.class);
			intent.putExtra("PointInformation",
					(PointInfoItem) list.adapter.getItem(position));
			intent.putExtra("ProjectInformation", list.projectInfo);
			list.startActivity(intent);
		} else {

			Intent intent = new Intent();
			intent.putExtra("PointInformation",
					(PointInfoItem) list.adapter.getItem(position));
			list.setResult(Activity.RESULT_OK, intent);
			// Closing here ends the picker after a single choice.
			list.finish();
		}
	}
}
