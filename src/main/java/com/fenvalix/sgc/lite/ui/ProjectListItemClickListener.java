package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvalix.sgc.data.item.RecordItem;

/**
 * Opens the info screen for the tapped project.
 */
class ProjectListItemClickListener implements AdapterView.OnItemClickListener {

	ProjectListItemClickListener(SGCProjectList list) {
		this.list = list ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent();
		intent.setClass(list.getApplicationContext(), SGCProjectInfo.class);
		// Reads from list.projects, not the adapter, so both must hold the same rows in the same
		// order.
		intent.putExtra("ProjectId", ((RecordItem) list.projects.get(pos)).getId());
		list.startActivity(intent);

	}

	private final SGCProjectList list ;
}
