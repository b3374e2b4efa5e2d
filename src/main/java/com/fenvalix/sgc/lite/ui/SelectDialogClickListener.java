/*
 * Closes the selection dialog with RESULT_OK on every click and reuses its launching intent as the
 * reply. Confirm sends ResultType 1 plus the text of the checked list row as ResultValue; any
 * other view sends ResultType 2 with no value.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvalix.sgc.lite.R;

 class SelectDialogClickListener implements View.OnClickListener {
	
	final SelectDialog dialog;
	
	SelectDialogClickListener(SelectDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Intent intent = dialog.getIntent();
		switch (v.getId()) {
		case R.id.btn_confirm:
			intent.putExtra("ResultType", 1);	// Confirm was tapped
			intent.putExtra("ResultValue", dialog.adapter.getItemText(dialog.listView.getCheckedItemPosition()));
			dialog.setResult(Activity.RESULT_OK, intent);
			dialog.finish();
			break;
			
		default:
			intent.putExtra("ResultType", 2);
			dialog.setResult(Activity.RESULT_OK, intent);
			dialog.finish();
			break;
		}
	}
};
