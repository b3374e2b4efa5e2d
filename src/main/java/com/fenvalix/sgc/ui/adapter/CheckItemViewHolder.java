/*
 * Holds the CheckedTextView of one CheckListAdapter row so getView can reuse it from the row's
 * tag.
 */
package com.fenvalix.sgc.ui.adapter;

import android.widget.CheckedTextView;

class CheckItemViewHolder {
	CheckedTextView checkView ;
	
	final CheckListAdapter adapter ;

	CheckItemViewHolder(CheckListAdapter adapter) {
		this.adapter = adapter ;
	}
}
