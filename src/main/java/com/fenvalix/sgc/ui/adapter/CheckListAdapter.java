package com.fenvalix.sgc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fenvalix.sgc.lite.R;

import java.util.ArrayList;

/**
 * CheckList adpater.
 * It displays simple string list with CheckedTextView.
 * The layout (layoutId) must have CheckedTextView named 
 * "check" to display string item and check state.
 *
 */
public class CheckListAdapter extends BaseAdapter {
	
	/**
	 * Starts with no items; the count is 0 until setItems is called.
	 */
	public CheckListAdapter(Context context, int layoutId) {
		this.context = context ;
		this.layoutId = layoutId ;
	}
	
	/*
	 * Retrieve the position of string item
	 * You can use this method to check whether this adapter contains item. 
	 */
	public int indexOf(String item) {
		// Returns -1 when absent. Unlike the other methods, it needs setItems first, because a
		// null list throws.
		return items.indexOf(item) ;
	}
	
	/*
	 * Retrieve string value of item.
	 */
	public String getItemText(int position) {
		// Returns null for a null list. A position outside the list throws.
		return (items == null) ? null : (String) items.get(position) ;
	}
	
	/**
	 * Set the list that displays. (ArrayList)
	 * @param values
	 */
	public void setItems(ArrayList values) {
		items = values ;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return (items == null) ? 0 : items.size() ;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position) ;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, and is 0 when there is no list.
		return (items == null) ? 0 : position ;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckItemViewHolder holder ;
		
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, parent, false) ;
			holder = new CheckItemViewHolder(this) ;
			// The layout must contain a CheckedTextView with id check, or setText below fails.
			holder.checkView = (CheckedTextView) convertView.findViewById(R.id.check) ;
			convertView.setTag(holder) ;
		} else {
			holder = (CheckItemViewHolder) convertView.getTag() ;
		}
		
		// Only the text is set here. The check state is left to the ListView's choice mode.
		holder.checkView.setText(getItemText(position)) ;
		
		return convertView ;
	}

	private Context context ;
	private int layoutId ;
	private ArrayList items ;
}
