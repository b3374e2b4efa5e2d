/*
 * Confirm button handler that dismisses the dialog without notifying any callback.
 */
package com.fenvalix.sgc.ui.customwidget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog2 dialog;

	ConfirmClickListener(ConfirmDialog2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();

	}

}
