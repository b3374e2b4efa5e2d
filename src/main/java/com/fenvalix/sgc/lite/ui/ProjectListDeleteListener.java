/*
 * Turns a swipe on a project list row into a delete confirmation: it reads the swiped RecordItem
 * through the list's adapter and opens ConfirmDialog with the project's name, a message and its
 * id.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.widget.ListView;

import com.fenvalix.sgc.data.item.RecordItem;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.customwidget.SwipeListener;

class ProjectListDeleteListener implements SwipeListener {

	ProjectListDeleteListener(SGCProjectList list) {
		this.list = list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenvalix.sgc.ui.customwidget.SwipeListener#onItemSwiped(int)
	 */
	@Override
	public void onItemSwiped(int pos) {
		// A swipe that maps to no row reports INVALID_POSITION and is ignored.
		if (pos != ListView.INVALID_POSITION) {
			RecordItem item = (RecordItem) list.adapter.getItem(pos);

			// Show confirmation dialog (delete)
			Intent intent = new Intent();
			intent.setClass(list.getApplicationContext(), ConfirmDialog.class);
			intent.putExtra("TitleId",
					R.string.deleteproject_title);
			intent.putExtra("Primary",
					item.getName());
			intent.putExtra("Secondary",
					R.string.deleteproject_message);
			intent.putExtra("ProjectId", item.getId());
			// Request code 258 marks the delete confirmation; ProjectId travels with the dialog so
			// the project can be identified afterwards.
			list.startActivityForResult(intent, 258);
		}
	}

	private final SGCProjectList list;

}
