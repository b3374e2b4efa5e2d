/*
 * Row layout that forwards the Checkable calls to one child, whose id comes from the "checkable"
 * attribute in the app namespace.
 */
package com.fenvalix.sgc.ui.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * Define A CheckableView and Display list item layout while delegate method call to checkable
 * 
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	private int checkableId;
	private Checkable checkable;
	final String namespace="http://schemas.android.com/apk/res/com.fenvalix.sgc.lite";
	final String attributeName="checkable";
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing attribute gives id 0. The child is looked up on each call because inflated
		// children are added after this constructor runs.
		checkableId= attrs.getAttributeResourceValue(namespace, attributeName, 0);
		
	}

	@Override
	
	public boolean isChecked() {
		// Reads as unchecked when no child has the id; a child that is not Checkable makes the
		// cast throw.
		checkable=(Checkable) findViewById(checkableId);
		return checkable!=null && checkable.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkable=(Checkable) findViewById(checkableId);
		if (checkable!=null){
			checkable.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		checkable=(Checkable) findViewById(checkableId);
		if (checkable!=null){
			checkable.toggle();
		}
	}

}
