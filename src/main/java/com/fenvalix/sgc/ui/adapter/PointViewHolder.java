/*
 * Keeps the four text views of one PointListAdapter row so the adapter can refill a recycled row
 * without looking them up again.
 */
package com.fenvalix.sgc.ui.adapter;

import android.widget.TextView;

/**
 * PointViewHolder holds views for display item(point) information.
 * 
 *
 */
class PointViewHolder {
	TextView nameView ;
	TextView typeView ;
	TextView horizontalView ;
	TextView verticalView ;
	
	/**
	 * The adapter that created this holder, set once at construction.
	 */
	final PointListAdapter adapter ;
	
	PointViewHolder(PointListAdapter adapter) {
		this.adapter = adapter ;
	}
	
}
