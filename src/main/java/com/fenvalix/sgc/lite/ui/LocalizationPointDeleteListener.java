/*
 * A swipe over a valid row of the localization point list asks for confirmation before deleting
 * that point, by opening ConfirmDialog with request code 258.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.widget.ListView;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.customwidget.SwipeListener;

class LocalizationPointDeleteListener implements SwipeListener {

	final LocalizationPointListActivity activity;

	LocalizationPointDeleteListener(LocalizationPointListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSwiped(int position) {

		if (position != ListView.INVALID_POSITION) {

			PointInfoItem pointInfo = (PointInfoItem) activity.adapter
					.getItem(position);

			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					ConfirmDialog.class);
			intent.putExtra("TitleId", R.string.deletepoint_title);
			intent.putExtra("Primary", pointInfo.getName());
			intent.putExtra("Secondary", R.string.deletepoint_message);
			// The point's id travels under the ProjectId key and its name under PointName.
			// ConfirmDialogClickListener sends this same intent back, so both reach the result
			// handler.
			intent.putExtra("ProjectId", pointInfo.getId());
			intent.putExtra("PointName", pointInfo.getName());
			activity.startActivityForResult(intent, 258);
		}
	}
}
