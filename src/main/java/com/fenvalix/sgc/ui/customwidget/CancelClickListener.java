/*
 * Cancel button handler that tells the dialog's callback, if one is set, and then dismisses the
 * dialog.
 */
package com.fenvalix.sgc.ui.customwidget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ConfirmDialog2 dialog;

	CancelClickListener(ConfirmDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.callback != null){
			dialog.callback.onCancel();			
		}
		dialog.dialog.dismiss();
	}

}
