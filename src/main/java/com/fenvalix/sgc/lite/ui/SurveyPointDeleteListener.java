/*
 * Handles swipe-to-delete for the survey point list. A swipe on a valid row opens ConfirmDialog
 * with request code 258, naming the point and carrying its id and name so the answer can be
 * matched to it.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.widget.ListView;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.customwidget.SwipeListener;

class SurveyPointDeleteListener implements SwipeListener {

	final ServeyPointList list;

	SurveyPointDeleteListener(ServeyPointList list) {
		this.list = list;
	}

	@Override
	public void onItemSwiped(int position) {

		if (position != ListView.INVALID_POSITION) {

			PointInfoItem pointInfo = (PointInfoItem) list.adapter
					.getItem(position);

			Intent intent = new Intent();
			intent.setClass(list.getApplicationContext(), ConfirmDialog.class);
			intent.putExtra("TitleId", R.string.deletepoint_title);
			intent.putExtra("Primary", pointInfo.getName());
			intent.putExtra("Secondary", R.string.deletepoint_message);
			// The id goes under the ProjectId key. ConfirmDialogClickListener returns this intent
			// with its extras included.
			intent.putExtra("ProjectId", pointInfo.getId());
			intent.putExtra("PointName", pointInfo.getName());
			list.startActivityForResult(intent, 258);
		}
	}
}
