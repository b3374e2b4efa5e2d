/*
 * Shows one project's title and keeps GPS running with settings taken from that project. onCreate
 * wires seven buttons to one shared click listener. It then loads the project, either from
 * DataManager by id or as the parcelled object in the intent, and starts GPS from it. A result for
 * request 257 reloads the project when the setup screen reports a change, and GPS restarts in both
 * cases. Back press stops GPS through the static shutdown.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

public class SGCProjectInfo extends Activity {
	ProjectInfoItem project;
	TextView  titleView;
	private GpsController gpsLocator;

	private View.OnClickListener clickListener = new ProjectInfoClickListener(this);


	private void startGps() {
		gpsLocator = GpsController.startWithConfig(this, AppUtils.toGpsPoint(project));
	}

	private void loadProject() {
		// A missing id yields -1, and any id of zero or less falls back to the parcelled project,
		// so the intent must carry one of the two extras.
		int projid = getIntent().getIntExtra("ProjectId", -1);

		if (projid > 0) {
			DataManager mgr = DataManager.getInstance(getApplicationContext());
			project = mgr.getProject(projid);
		} else {
			project = getIntent().getParcelableExtra("ProjectInformation");
		}
		titleView.setText(project.getTitle());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// GPS is restarted whatever the result code, using the project as it stands after any
		// reload.
		if (requestCode == 257) {
			if (resultCode == Activity.RESULT_OK) {
				boolean modified = data.getBooleanExtra("ProjectSetup", false);
				if (modified) {
					// The setup screen saves its edits through DataManager before flagging
					// "ProjectSetup", so reloading by id picks up those edits.
					project = DataManager.getInstance(getApplicationContext())
							.getProject(project.getId());
				}

			}
			startGps();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GpsController.shutdown();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.project_info);
		
		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
		findViewById(R.id.btn_measur_point).setOnClickListener(clickListener);
		findViewById(R.id.btn_servey).setOnClickListener(clickListener);
		findViewById(R.id.btn_prj_manage).setOnClickListener(clickListener);
		findViewById(R.id.btn_point_list).setOnClickListener(clickListener);
		findViewById(R.id.btn_localization).setOnClickListener(clickListener);
		findViewById(R.id.btn_export).setOnClickListener(clickListener);

		titleView = (TextView) findViewById(R.id.txt_project_list_title);
		// titleView must be found before loadProject sets its text, and loadProject must run
		// before startGps, which reads project.
		loadProject();
		startGps();

	}
}
