/*
 * Turns the dialog's buttons into a result: confirm returns ResultType 1 with the typed text, and
 * any other button returns ResultType 2. Both use RESULT_OK, so callers have to read ResultType to
 * tell them apart.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.lite.R;

class ConfirmDialogClickListener implements OnClickListener {

	final ConfirmDialog dialog;

	ConfirmDialogClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {

		Intent intent;
		// The launching intent is reused, so extras such as ProjectId and PointName come back to
		// the caller together with the answer.
		intent = dialog.getIntent();

		switch (v.getId()) {
		case R.id.btn_confirm:

			intent.putExtra("ResultType", 1);
			intent.putExtra("ResultValue", dialog.editText.getText().toString());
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
}
