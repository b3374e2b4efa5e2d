/*
 * Routes clicks on the add-point form by view id. The type field opens SelectDialog, the camera,
 * audio and picture controls open their own screens, Save defers to
 * AddPointActivity.saveOrConfirm, and the top menu button closes the form. Each launched screen
 * gets its own request code (4097, 8193, 8194 or 8200), which lets the activity's result handling
 * tell the answers apart.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.camera.CameraActivity;

class AddPointFormClickListener implements OnClickListener {

	final AddPointActivity activity;

	AddPointFormClickListener(AddPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		if (v.getId() == R.id.txt_point_type) {
			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					SelectDialog.class);
			intent.putExtra("TitleId", R.string.point_type);
			intent.putExtra("ItemId", R.array.pointtype);
			// The current text is sent along so the dialog receives the present selection.
			intent.putExtra("SelectedName", activity.typeText.getText());
			intent.putExtra("ItemCount", 2);
			activity.startActivityForResult(intent, 4097);
		} else if (v.getId() == R.id.btn_save) {

			activity.saveOrConfirm();
		} else if (v.getId() == R.id.btn_takepicture) {

			// A new name is built on every press from the clock, as SGC_<millis>.jpg, so two
			// presses in the same millisecond would share a name.
			String imgname = "SGC_"
					+ String.valueOf(System.currentTimeMillis())
					+ ".jpg";

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					CameraActivity.class);
			intent.putExtra("ImgName", imgname);
			activity.startActivityForResult(intent, 8193);
		} else if (v.getId() == R.id.btn_recordaudio) {

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					AudioRecordActivity.class);
			intent.putExtra("Audio_Name", activity.audioName);
			intent.putExtra("Is_Editable", true);
			activity.startActivityForResult(intent, 8194);
		} else if (v.getId() == R.id.img_picture) {

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					ImageViewerActivity.class);
			intent.putExtra("Image_Name", activity.pictureName);
			intent.putExtra("Is_Editable", true);
			activity.startActivityForResult(intent, 8200);
		} else if (v.getId() == R.id.btn_top_menu) {

			// Finishing without setResult hands the caller RESULT_CANCELED.
			activity.finish();
		}
	}
}
