package com.fenvalix.sgc.ui.adapter;

import android.widget.TextView;

/**
 * PointCodeViewHolder holds views for display item(point code) information.
 *
 */
class PointCodeViewHolder {
	/**
	 * Cached row views, stored as the row tag so findViewById runs only when inflating.
	 */
	TextView nameView ;
	TextView codeView ;
	TextView typeView ;
	
	final PointCodeListAdapter adapter ;

	PointCodeViewHolder(PointCodeListAdapter adapter) {
		this.adapter = adapter ;
	}
}
