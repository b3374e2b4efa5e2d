/*
 * Enables the Next button once a valid row of the device list is tapped; nothing here disables it
 * again.
 */
package com.fenvalix.sgc.lite.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SGCNewProjectEquipmentItemClickListener implements OnItemClickListener {

	final SGCNewProjectEquipmentSetup setup;

	SGCNewProjectEquipmentItemClickListener(SGCNewProjectEquipmentSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (position != AdapterView.INVALID_POSITION) {

			setup.nextButton.setEnabled(true);
		}
	}
}
