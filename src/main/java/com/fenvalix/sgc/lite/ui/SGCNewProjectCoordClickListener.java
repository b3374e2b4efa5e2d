/*
 * Drives the coordinate step of the project wizard and its edit mode. In wizard mode, Prev saves
 * and goes back to the VRS step, while Next saves, stores the whole project through DataManager
 * and opens its info screen. In modify mode, Prev cancels and Next returns the edited setup. The
 * four text fields open SelectDialog for projection, datum, distance and angle.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.lite.R;

class SGCNewProjectCoordClickListener implements OnClickListener {

	final SGCNewProjectCoordSetup setup;

	SGCNewProjectCoordClickListener(SGCNewProjectCoordSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onClick(View v) {

		Intent intent;

		switch (v.getId()) {
		case R.id.btn_prev:
		case R.id.btn_top_menu:

			// In modify mode nothing is saved on Prev, and the caller gets RESULT_CANCELED.
			if (setup.modifyMode) {

				setup.setResult(Activity.RESULT_CANCELED);
				setup.finish();
			} else {

				// Values are saved before coordSetup is handed back to the VRS step.
				setup.saveCoordSetup();

				intent = new Intent();
				intent.setClass(setup.getApplicationContext(),
						SGCNewProjectVRSSetup.class);

				// coordSetup is cast to Parcelable here and to ProjectInfoItem below, so the one
				// object serves as both.
				intent.putExtra("ProjectInformation",
						(Parcelable) setup.coordSetup);
				setup.startActivity(intent);

				setup.overridePendingTransition(R.anim.slide_right, R.anim.hold);

				setup.finish();
			}
			break;
		case R.id.btn_next:

			setup.saveCoordSetup();

			if (setup.modifyMode) {

				intent = setup.getIntent();
				intent.putExtra("ProjectInformation",
						(Parcelable) setup.coordSetup);
				setup.setResult(Activity.RESULT_OK, intent);
				setup.finish();
			} else {

				DataManager manager = DataManager.getInstance(setup
						.getApplicationContext());

				// The id returned by saveProject is passed on as ProjectId.
				int id = manager
						.saveProject((ProjectInfoItem) setup.coordSetup);

				intent = new Intent();
				intent.setClass(setup.getApplicationContext(), SGCProjectInfo.class);
				intent.putExtra("ProjectId", id);
				setup.startActivity(intent);
				// The wizard screen finishes after the hand-off, so Back from the info screen does
				// not reopen it.
				setup.finish();
			}
			break;
		case R.id.txt_projection:

			intent = new Intent();
			intent.setClass(setup.getApplicationContext(), SelectDialog.class);
			intent.putExtra("TitleId", R.string.projection);
			intent.putExtra("ItemId", R.array.projection);
			intent.putExtra("SelectedName", setup.projectionText.getText());
			intent.putExtra("ItemCount", 6);
			// Each selector uses its own request code (4, 8, 16 or 32) so the results can be told
			// apart. The ItemCount sent with them is 6, 4, 2 and 2 in the same order.
			setup.startActivityForResult(intent, 4);
			break;

		case R.id.txt_datum:

			intent = new Intent();
			intent.setClass(setup.getApplicationContext(), SelectDialog.class);
			intent.putExtra("TitleId", R.string.dateum);
			intent.putExtra("ItemId", R.array.datum);
			intent.putExtra("SelectedName", setup.datumText.getText());
			intent.putExtra("ItemCount", 4);
			setup.startActivityForResult(intent, 8);
			break;

		case R.id.txt_distance:

			intent = new Intent();
			intent.setClass(setup.getApplicationContext(), SelectDialog.class);
			intent.putExtra("TitleId", R.string.distance);
			intent.putExtra("ItemId", R.array.distance);
			intent.putExtra("SelectedName", setup.distanceText.getText());
			intent.putExtra("ItemCount", 2);
			setup.startActivityForResult(intent, 16);
			break;

		case R.id.txt_angle:

			intent = new Intent();
			intent.setClass(setup.getApplicationContext(), SelectDialog.class);
			intent.putExtra("TitleId", R.string.angle);
			intent.putExtra("ItemId", R.array.angle);
			intent.putExtra("SelectedName", setup.angleText.getText());
			intent.putExtra("ItemCount", 2);
			setup.startActivityForResult(intent, 32);
			break;
		}
	}
}
