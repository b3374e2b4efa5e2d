/*
 * Dispatches clicks on the survey point screen by view id. It covers the selectors for epoch and
 * continuous type, the survey and survey-type toggles, media capture and viewing, and the top
 * menu. The media buttons mirror AddPointFormClickListener but read audioFileName and
 * pictureFileName from ServeyPointActivity.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.camera.CameraActivity;
import com.fenvalix.sgc.ui.util.AppUtils;

class SurveyPointClickListener implements OnClickListener {

	final ServeyPointActivity activity;

	SurveyPointClickListener(ServeyPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.text_epoch:

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					SelectDialog.class);
			intent.putExtra("TitleId", R.string.epoch_title);
			intent.putExtra("ItemId", R.array.gpsepoch);
			intent.putExtra("SelectedName", activity.epochText.getText());
			intent.putExtra("ItemCount", 4);
			// Epoch uses request code 2 with four items; continuous type below uses 4098 with two.
			activity.startActivityForResult(intent, 2);
			break;
		case R.id.text_continuoustype:

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					SelectDialog.class);
			intent.putExtra("TitleId", R.string.continuoustype);
			intent.putExtra("ItemId", R.array.continuoustype);
			intent.putExtra("SelectedName",
					activity.continuousTypeText.getText());
			intent.putExtra("ItemCount", 2);
			activity.startActivityForResult(intent, 4098);
			break;
		case R.id.btn_top_menu:

			// Finishing without setResult gives the caller RESULT_CANCELED.
			activity.finish();
			break;
		case R.id.btn_survey_point:
			// When AppUtils.hasEnoughProjects returns true, the survey toggle is unchecked again
			// and the limit dialog is shown.
			if (AppUtils.hasEnoughProjects(activity)) {
				activity.surveyToggle.setChecked(false);
				AppUtils.showProjectLimitDialog(activity);
			} else {
				// Otherwise the epoch counter restarts from 0 and its label shows 0.
				activity.epochCount = 0;
				activity.epochStatusText.setText(String
						.valueOf(activity.epochCount));
			}
			break;
		case R.id.btn_survey_type:
			// The mode switch itself is left to toggleContinuousMode.
			activity.toggleContinuousMode();
			break;
		case R.id.btn_takepicture:

			// A fresh name is built on each press from the clock, as SGC_<millis>.jpg.
			String imgname = "SGC_"
					+ String.valueOf(System.currentTimeMillis())
					+ ".jpg";

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					CameraActivity.class);
			intent.putExtra("ImgName", imgname);
			// Request codes 8193, 8194 and 8200 are shared with AddPointFormClickListener.
			activity.startActivityForResult(intent, 8193);
			break;
		case R.id.btn_recordaudio:

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					AudioRecordActivity.class);
			intent.putExtra("Audio_Name", activity.audioFileName);
			intent.putExtra("Is_Editable", true);
			activity.startActivityForResult(intent, 8194);
			break;
		case R.id.img_picture:

			intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					ImageViewerActivity.class);
			intent.putExtra("Image_Name", activity.pictureFileName);
			intent.putExtra("Is_Editable", true);
			activity.startActivityForResult(intent, 8200);
			break;
		}
	}

}
