/*
 * Routes clicks on the equipment step of the project wizard: the back and top menu buttons, next,
 * device search, and the receiver and epoch pickers. It reads and writes fields of the owning
 * SGCNewProjectEquipmentSetup directly, such as modifyMode, equipmentSetup, bluetoothAdapter and
 * the two text views. In modify mode the screen returns a result to whoever started it. Otherwise
 * it passes the project information on to the previous or next wizard step and finishes itself.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.fenvalix.sgc.lite.R;

class EquipmentSetupClickListener implements View.OnClickListener {

	/**
	 * Keeps the activity whose fields and methods every click reads and calls.
	 */
	EquipmentSetupClickListener(SGCNewProjectEquipmentSetup activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prev:
		case R.id.btn_top_menu:
			// In edit mode, back discards changes: saveEquipmentSetup is not called and the caller gets
			// RESULT_CANCELED.
			if (activity.modifyMode) {
				// Do not change anything.
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else {
				// Go previous activity
				activity.saveEquipmentSetup();
				
				// saveEquipmentSetup runs before equipmentSetup is put in the intent, so the previous step
				// receives the current state.
				Intent intent = new Intent();
				intent.setClass(activity.getApplicationContext(),
						SGCNewProjectDefaultInfo.class);
				intent.putExtra("ProjectInformation", (Parcelable) activity.equipmentSetup);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right, R.anim.hold);
				activity.finish();
			}
			break;

		case R.id.btn_next:
			// Saved before either branch, so both the returned result and the next step carry the
			// edited values.
			activity.saveEquipmentSetup();

			if (activity.modifyMode) {
				// Return to parent activity
				Intent result = activity.getIntent();
				// Reuses the launching intent as the result, so its other extras go back to the
				// caller along with the updated ProjectInformation.
				result.putExtra("ProjectInformation",
						(Parcelable) activity.equipmentSetup);
				activity.setResult(Activity.RESULT_OK, result);
				activity.finish();
			} else {
				// Or, go to next activity.
				Intent intent = new Intent();
				intent.setClass(activity.getApplicationContext(),
						SGCNewProjectVRSSetup.class);
				intent.putExtra("ProjectInformation",
						(Parcelable) activity.equipmentSetup);
				activity.startActivity(intent);
				// The slide direction is the mirror of the back path, which slides right.
				activity.overridePendingTransition(R.anim.slide_left, R.anim.hold);
				activity.finish();
			}
			break;

		case R.id.btn_search:
			// A scan already running is cancelled first so that a fresh one starts.
			if (activity.bluetoothAdapter.isDiscovering())
				activity.bluetoothAdapter.cancelDiscovery();
			activity.bluetoothAdapter.startDiscovery();
			// This listener never re-enables the search button.
			v.setEnabled(false);
			break;

		case R.id.txt_receiver:
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					SelectDialog.class);
			intent.putExtra("TitleId", R.string.receiver_title);
			intent.putExtra("ItemId", R.array.gpsdevice);
			intent.putExtra("SelectedName", activity.receiverText.getText());
			intent.putExtra("ItemCount", 2);
			// Request code 1 marks the receiver picker and 2 marks the epoch picker, so the
			// activity can tell the two results apart when they return.
			activity.startActivityForResult(intent, 1);
			break;

		case R.id.txt_epoch:
			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					SelectDialog.class);
			intent.putExtra("TitleId", R.string.epoch_title);
			intent.putExtra("ItemId", R.array.gpsepoch);
			intent.putExtra("SelectedName", activity.epochText.getText());
			intent.putExtra("ItemCount", 4);
			activity.startActivityForResult(intent, 2);
			break;
		}

	}
	
	/**
	 * Set once in the constructor.
	 */
	private final SGCNewProjectEquipmentSetup activity ;
}
