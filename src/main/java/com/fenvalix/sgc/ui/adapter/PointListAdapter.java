/*
 * Rows are inflated once, their four text views held in a PointViewHolder set as the row's tag,
 * and refilled when the list passes back a recycled view. The type name comes from AppUtils using
 * the item's mode, and each residual is formatted for display. The swipe-to-delete touch listener
 * is attached only when a row is inflated.
 */
package com.fenvalix.sgc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.customwidget.SwipeDeleteTouchListener;
import com.fenvalix.sgc.ui.util.AppUtils;

import java.util.ArrayList;

/**
 * Adapter that shows the name, type and horizontal/vertical values of points.
 *
 */
public class PointListAdapter extends BaseAdapter {

	
	public PointListAdapter(Context context, int resId, ArrayList objects) {
		this.context = context ;
		this.layoutId = resId ;
		// The list is kept by reference, not copied.
		this.items = objects ;
	}
	
	
	public void setTouchListener(SwipeDeleteTouchListener listener) {
		touchListener = listener ;
	}

	/**
	 * Does not notify observers; call notifyDataSetChanged afterwards for the list to redraw.
	 */
	public void setItems(ArrayList objects) {
		items = objects ;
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
		PointViewHolder holder ;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, parent, false) ;
			holder = new PointViewHolder(this) ;
			
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_point_name) ;
			holder.typeView = (TextView) convertView.findViewById(R.id.txt_point_type) ;
			holder.horizontalView = (TextView) convertView.findViewById(R.id.txt_horizontal) ;
			holder.verticalView = (TextView) convertView.findViewById(R.id.txt_vertical) ;
			
		    convertView.setTag(holder) ;
			// Recycled rows keep the listener set here, so setTouchListener must come before rows
			// are inflated to reach all of them.
			convertView.setOnTouchListener(touchListener) ;
		} else {
			holder = (PointViewHolder ) convertView.getTag() ;
		}
		
		// Skips filling when the position is past the end of a list that shrank, leaving the row's
		// old text.
		if (items != null && position < items.size()) {
			PointInfoItem item = (PointInfoItem) items.get(position) ;
			holder.nameView.setText(item.getName()) ;
			holder.typeView.setText(AppUtils.getPointTypeName(context, item.getMode())) ;
			// Residuals show three decimals, for example 0.01234 displays as 0.012; String.format
			// uses the default locale, so the separator may be a comma.
			holder.horizontalView.setText(String.format("%.3f", item.getHorizontalResidual())) ;
			holder.verticalView.setText(String.format("%.3f", item.getVerticalResidual())) ;
		}
		
		return convertView ;
	}


	private Context context;
	private int layoutId ;
	private ArrayList items ;
	private SwipeDeleteTouchListener touchListener ;
	
}
