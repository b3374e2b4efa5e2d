/*
 * Handles clicks on both DialogCommon buttons: confirm sets RESULT_OK, any other view sets
 * RESULT_CANCELED, then the activity finishes.
 */
package com.fenvalix.sgc.ui.util;

import android.app.Activity;
import android.view.View;

import com.fenvalix.sgc.lite.R;

class DialogClickListener implements View.OnClickListener {

    final DialogCommon dialog;

    DialogClickListener(DialogCommon dialog) {
        this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.btn_confirm)
			dialog.setResult(Activity.RESULT_OK, null);
		else
			dialog.setResult(Activity.RESULT_CANCELED);
			
		dialog.finish();
		// Called right after finish so the dialog closes with no exit animation.
		dialog.overridePendingTransition(0, 0);
	}
	
}
