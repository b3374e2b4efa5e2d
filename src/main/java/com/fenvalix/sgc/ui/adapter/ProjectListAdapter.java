/*
 * Backs the project list, each RecordItem row showing the project name and its formatted
 * timestamp. Rows are inflated once, their views kept in a ProjectViewHolder stored as the row's
 * tag and reused when a recycled view is passed back. Positions here are the same ones the swipe
 * and click listeners use to look up the RecordItem.
 */
package com.fenvalix.sgc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.RecordItem;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.customwidget.SwipeDeleteTouchListener;

import java.util.ArrayList;

public class ProjectListAdapter extends BaseAdapter {

	
	public ProjectListAdapter(Context context, int resId, ArrayList objects) {
		this.context = context ;
		this.layoutId = resId ;
		// The list is kept by reference, not copied.
		this.items = objects ;
	}
	
	
	
	public void setTouchListener(SwipeDeleteTouchListener listener) {
		this.touchListener = listener ;
	}

	
	/**
	 * Does not notify observers; call notifyDataSetChanged afterwards for the list to redraw.
	 */
	public void setItems(ArrayList values) {
		this.items = values ;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// A null list counts as empty.
		return (items != null) ? items.size() : 0 ;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int i) {
		// Returns null when no list is set; an index out of range throws.
		return (items != null) ? items.get(i) : null ;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0 ;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectViewHolder holder ;
		
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, parent, false) ;
			holder = new ProjectViewHolder(this) ;
			holder.nameView = (TextView) convertView.findViewById(R.id.text_prj_name) ;
			holder.dateView = (TextView) convertView.findViewById(R.id.text_prj_date) ;
			
		    convertView.setTag(holder) ;
			// Attached only when a row is inflated, so the touch listener must be set before the
			// list first draws.
			convertView.setOnTouchListener(touchListener) ;
		} else {
			holder = (ProjectViewHolder ) convertView.getTag() ;
		}
		
		// Skips filling when the position is past the end of a list that shrank, leaving the row's
		// old text.
		if (items != null && position < items.size()) {
			RecordItem item = (RecordItem) items.get(position) ;
			holder.nameView.setText(item.getName()) ;
			// The date text comes already formatted from the RecordItem.
			holder.dateView.setText(item.getFormattedTimestamp()) ;
		}
		
		return convertView ;
	}

	private Context context;
	private int layoutId ;
	private ArrayList items ;
	private SwipeDeleteTouchListener touchListener ;
}
