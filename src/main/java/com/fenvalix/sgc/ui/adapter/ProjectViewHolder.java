/*
 * Keeps the name and date text views of one ProjectListAdapter row so a recycled row can be
 * refilled without looking them up again.
 */
package com.fenvalix.sgc.ui.adapter;

import android.widget.TextView;

class ProjectViewHolder {

	TextView nameView ;
	TextView dateView ;
	
	final ProjectListAdapter adapter ;
	
	ProjectViewHolder(ProjectListAdapter adapter) {
		this.adapter = adapter ;
	}
}
