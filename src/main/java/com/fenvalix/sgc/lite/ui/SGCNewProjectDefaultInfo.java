/*
 * Collects the project's name, surveyor and description for a new or existing project. When the
 * intent carries no project, a fresh ProjectInfoItem is created, so a project always exists to
 * show a date and to take saved values. In modify mode the screen becomes a confirm dialog and the
 * name field is locked. Next starts disabled, and the name field's text watcher receives this
 * activity. saveDefaultInfo copies the three edit fields back into the project.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.ProjectBasics;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.lite.R;

/**
 * First project step: name, surveyor, description and creation date.
 */
public class SGCNewProjectDefaultInfo extends Activity
{
	private View.OnClickListener clickListener = new SGCNewProjectDefaultInfoClickListener(this);
	
	ProjectBasics projectInfo;
	boolean modifyMode;
	
	Button nextButton;
	private TextView dateText;
	private EditText nameEdit;
	private EditText surveyorEdit;
	private EditText explainEdit;
	
	private void applyModifyMode()
	{
		modifyMode = getIntent().getBooleanExtra("ProjectModifyMode", false);
		
		if(modifyMode)
		{
			findViewById(R.id.linear_new_proj_step).setVisibility(View.GONE);
			findViewById(R.id.btn_prev).setVisibility(View.GONE);
			
			TextView view = ((TextView)findViewById(R.id.txt_title));
			view.setText(R.string.modify_defalut_info);
			
			nextButton.setBackgroundResource(R.drawable.btn_popup);
			nextButton.setText(R.string.confirm);
			
			// The name cannot be edited for an existing project.
			nameEdit.setEnabled(false);
		}
	}
	
	private void loadProjectInfo()
	{
		projectInfo = (ProjectBasics)getIntent().getParcelableExtra("ProjectInformation");		
		if(projectInfo == null)
		{
			// A new project gets an empty item, and its own created date is shown below.
			projectInfo = new ProjectInfoItem();
		}
		else
		{	
			nameEdit.setText(projectInfo.getTitle());
			surveyorEdit.setText(projectInfo.getSurveyor());
			explainEdit.setText(projectInfo.getDescription());
		}
		dateText.setText(projectInfo.formatCreatedDate(getString(R.string.simpledateformat)));
	}

	/**
	 * Overwrites title, surveyor and description with the current edit texts, empty strings
	 * included.
	 */
	final void saveDefaultInfo()
	{
		projectInfo.setTitle(nameEdit.getText().toString());
		projectInfo.setSurveyor(surveyorEdit.getText().toString());
		projectInfo.setDescription(explainEdit.getText().toString());
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}	

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_project_def_info);
		
		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
		findViewById(R.id.btn_prev).setOnClickListener(clickListener);
		
		nextButton = (Button)findViewById(R.id.btn_next);
		nextButton.setOnClickListener(clickListener);
		nextButton.setEnabled(false);
		dateText = (TextView)findViewById(R.id.txt_prj_date);
		nameEdit = (EditText)findViewById(R.id.edit_prj_name);
		surveyorEdit = (EditText)findViewById(R.id.edit_prj_surveyor);
		explainEdit = (EditText)findViewById(R.id.edit_prj_explain);
		nameEdit.addTextChangedListener(new ProjectNameTextWatcher(this));
		
		// Both calls use views bound above; applyModifyMode must also follow nextButton's setup,
		// or the modify styling would hit a null field.
		applyModifyMode();
		loadProjectInfo();
	}
}
