/*
 * Displays a project's dates, name, surveyor and description, and opens sub-screens that edit the
 * project. launchActivity hands the current project to a sub-screen in modify mode. When a
 * sub-screen returns OK with a project, that project is saved through DataManager and redrawn. The
 * activity then returns OK itself with "ProjectSetup" set, so its caller knows to reload.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.lite.R;

public class SGCProjectSetupActivity extends Activity {
	private View.OnClickListener clickListener = new ProjectSetupClickListener(this);

	private TextView dateView, modifyDateView, nameView, surveyorView,
			explainView;
	private ProjectInfoItem project;


	private void showProject() {
		// One date pattern from resources formats both the created and the updated date.
		String format = getString(R.string.simpledateformat);

		dateView.setText(project.formatCreatedDate(format));
		modifyDateView.setText(project.formatUpdatedDate(format));
		nameView.setText(project.getTitle());
		surveyorView.setText(project.getSurveyor());
		explainView.setText(project.getDescription());
	}


	/**
	 * Every sub-screen is started with request code 0, so onActivityResult cannot tell them apart
	 * and treats any OK result as an updated project.
	 */
	final void launchActivity(Class sc) {
		Intent i = new Intent();
		i.setClass(SGCProjectSetupActivity.this, sc);
		i.putExtra("ProjectInformation", project);
		i.putExtra("ProjectModifyMode", true);
		startActivityForResult(i, 0);
		overridePendingTransition(R.anim.slide_left, R.anim.hold);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The returned project replaces the current one entirely and is expected to be present
			// in the result data.
			project = data.getParcelableExtra("ProjectInformation");
			DataManager mgr = DataManager
					.getInstance(getApplicationContext());
			mgr.saveProject(project);
			showProject();
			// The activity's own launch intent is reused as result data, so once the flag is set
			// it stays on every later result.
			this.getIntent().putExtra("ProjectSetup", true);
			setResult(Activity.RESULT_OK, getIntent());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_project_activity);

		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
		findViewById(R.id.txt_default_info).setOnClickListener(clickListener);
		findViewById(R.id.txt_equipment).setOnClickListener(clickListener);
		findViewById(R.id.txt_vrs).setOnClickListener(clickListener);
		findViewById(R.id.txt_coordinate).setOnClickListener(clickListener);

		dateView = (TextView) findViewById(R.id.txt_prj_date);
		modifyDateView = (TextView) findViewById(R.id.txt_prj_modify_date);
		nameView = (TextView) findViewById(R.id.txt_prj_name);
		surveyorView = (TextView) findViewById(R.id.txt_prj_surveyor);
		explainView = (TextView) findViewById(R.id.txt_prj_explain);
		
		project = getIntent().getParcelableExtra("ProjectInformation");
		// Without a project the fields are left as the layout defines them.
		if (project != null) {
			showProject();
		}
	}
}
