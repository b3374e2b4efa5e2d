/*
 * Backs a list of point codes, each PointInfoItem row showing its name, code and a point type name
 * that AppUtils derives from its mode. Rows are inflated once, their three text views kept in a
 * PointCodeViewHolder stored as the row's tag, and reused when the list passes back a recycled
 * view. The swipe-to-delete touch listener is attached only at inflation, so setTouchListener
 * should be called before rows are created.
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

public class PointCodeListAdapter extends BaseAdapter {

	
	public PointCodeListAdapter(Context context, int resId, ArrayList objects) {
		this.context = context ;
		this.layoutId = resId ;
		// The list is kept by reference, not copied.
		this.items = objects ;
	}
	
	
	public void setTouchListener(SwipeDeleteTouchListener listener) {
		touchListener = listener ;
	}

	/**
	 * Does not notify observers; the list view redraws only after notifyDataSetChanged is called.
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
		PointCodeViewHolder holder ;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, parent, false) ;
			holder = new PointCodeViewHolder(this) ;
			
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_point_name) ;
			holder.codeView = (TextView) convertView.findViewById(R.id.txt_point_code) ;
			holder.typeView = (TextView) convertView.findViewById(R.id.txt_point_type) ;
			
		    convertView.setTag(holder) ;
			// Recycled rows keep the listener they got here, so a listener set later reaches only
			// newly inflated rows.
			convertView.setOnTouchListener(touchListener) ;
		} else {
			holder = (PointCodeViewHolder ) convertView.getTag() ;
		}
		
		// Guards against a position beyond a list that shrank since the count was read; the row
		// then keeps its old text.
		if (items != null && position < items.size()) {
			PointInfoItem item = (PointInfoItem) items.get(position) ;
			holder.nameView.setText(item.getName()) ;
			holder.codeView.setText(item.getCode()) ;
			holder.typeView.setText(AppUtils.getPointTypeName(context, item.getMode())) ;
		}
		
		return convertView ;
	}


	private Context context;
	private int layoutId ;
	private ArrayList items ;
	private SwipeDeleteTouchListener touchListener ;
}
