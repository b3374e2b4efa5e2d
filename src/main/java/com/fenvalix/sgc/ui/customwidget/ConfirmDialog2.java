/*
 * Wraps a title-less Dialog built from a layout the caller supplies. The layout must contain
 * btn_confirm and btn_cancel, because listeners are attached to both during construction. Confirm
 * only dismisses, while cancel calls the ConfirmCallback set by setCallback and then dismisses.
 * The title and content setters do nothing if the layout lacks the title or txt_content view.
 */
package com.fenvalix.sgc.ui.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvalix.sgc.lite.R;

public class ConfirmDialog2 {
	Dialog dialog;
	ConfirmCallback callback;
	private Context context;

	public ConfirmDialog2(Context context, int contentResId) {
		this.context = context;
		setupDialog(contentResId);
	}

	private void setupDialog(int contentResId) {
		dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		// Transparent window background, so only the layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// no title
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentResId);
		dialog.findViewById(R.id.btn_confirm).setOnClickListener(
				new ConfirmClickListener(this));
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new CancelClickListener(this));
	}

	public void showCancelButton() {
		Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
		if (cancelBtn != null) {
			cancelBtn.setVisibility(View.VISIBLE);
		}

	}

	public void setTitleResource(int id) {
		this.setTitle(context.getString(id));
	}


	public void setCallback(ConfirmCallback callback){
		this.callback = callback;
	}

	public void setTitle(String title) {

		TextView titleTxt = (TextView) dialog.findViewById(R.id.title);
		if (titleTxt != null) {
			titleTxt.setText(title);
		}
	}

	public void show() {
		dialog.show();
	}

	public void setContentResource(int id) {
		this.setContent(context.getString(id));
	}

	public void setContent(String content) {
		TextView contenttxt = (TextView) dialog.findViewById(R.id.txt_content);
		if (contenttxt != null) {
			contenttxt.setText(content);
		}
	}

}
