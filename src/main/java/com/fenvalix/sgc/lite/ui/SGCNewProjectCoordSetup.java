/*
 * Edits a project's coordinate system: projection, datum, distance unit and angle unit. It serves
 * both as a wizard step and, with the modify flag, as a standalone confirm screen. The
 * ProjectDetails comes from the intent, gets defaults if it is new and untouched, and is shown in
 * four clickable text views. Picker activities return their choice through onActivityResult, keyed
 * by request codes 4, 8, 16 and 32. saveCoordSetup copies the displayed texts back into the
 * object. The datum field is locked whenever a projection other than none is chosen, because the
 * projection then dictates the datum.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.ProjectDetails;
import com.fenvalix.sgc.lite.R;

import java.util.Arrays;
import java.util.List;

public class SGCNewProjectCoordSetup extends Activity
{
	private View.OnClickListener clickListener = new SGCNewProjectCoordClickListener(this);
	
	ProjectDetails coordSetup;
	boolean modifyMode;
	
	TextView projectionText;
	TextView datumText;
	TextView distanceText;
	TextView angleText;
	private Button nextButton;
	
	private List projectionList;
	
	/**
	 * Hides the step indicator and Prev button and turns Next into Confirm. It needs nextButton
	 * already bound, so onCreate calls it after findViewById.
	 */
	private void applyModifyMode()
	{
		modifyMode = getIntent().getBooleanExtra("ProjectModifyMode", false);
		
		if(modifyMode)
		{
			findViewById(R.id.linear_new_proj_step).setVisibility(View.GONE);
			findViewById(R.id.btn_prev).setVisibility(View.GONE);
			
			TextView view = ((TextView)findViewById(R.id.txt_title));
			view.setText(R.string.coordinat_system_setup);
			
			nextButton.setBackgroundResource(R.drawable.btn_popup);
			nextButton.setText(R.string.confirm);
		}
	}
	
	private void loadCoordSetup()
	{
		coordSetup = (ProjectDetails)getIntent().getParcelableExtra("ProjectInformation");
		
		if(coordSetup != null)
		{	
			// Defaults fill only a new project whose coordinate system is untouched, so returning
			// to this step keeps earlier choices.
			if(coordSetup.isNew() && !coordSetup.isCoordinateSystemChanged())
			{
				coordSetup.setCoordinateSystem(getString(R.string.none), getString(R.string.none), getString(R.string.none), getString(R.string.metric), getString(R.string.degree));
			}			

			projectionText.setText(coordSetup.getProjection());
			datumText.setText(coordSetup.getDatum());	
			distanceText.setText(coordSetup.getDistanceUnit());
			angleText.setText(coordSetup.getAngleUnit());
			
			// The datum is editable only when the projection is none, the same rule
			// onActivityResult applies when a projection is picked.
			if(!coordSetup.getProjection().equals(getString(R.string.none)))
			{
				datumText.setEnabled(false);
			}
			else
			{
				datumText.setEnabled(true);
			}
		}
	}
	
	/**
	 * Copies the four displayed texts into coordSetup, which must be non-null, so it relies on
	 * loadCoordSetup having found a project in the intent.
	 */
	final void saveCoordSetup()
	{
		coordSetup.setProjection(projectionText.getText().toString());
		coordSetup.setDatum(datumText.getText().toString());
		coordSetup.setDistanceUnit(distanceText.getText().toString());
		coordSetup.setAngleUnit(angleText.getText().toString());		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled pickers leave every field unchanged.
		if(resultCode != RESULT_CANCELED)
		{
			// ResultType defaults to 2, so only an explicit 1 from the picker changes a field.
			int resultType = 2;
			String resultValue = null;

			if(data != null)
			{
				resultType = data.getIntExtra("ResultType", 2);
				resultValue = data.getStringExtra("ResultValue");
			}

			switch(requestCode)
			{
				case 4:
					if(resultType == 1)
					{
						projectionText.setText(resultValue);	
						
						if(!resultValue.equals(getString(R.string.none)))
						{
							// The position comes from the projection string array. Positions 1 to
							// 4 select kdg2002; any other position, including 0 or -1 when the
							// value is not found, selects jdg2000. For example, index 3 gives
							// kdg2002 and index 5 gives jdg2000.
							int index = projectionList.indexOf(resultValue);
							
							if(index > 0 && index < 5)
							{
								datumText.setText(R.string.kdg2002);
							}
							else
							{
								datumText.setText(R.string.jdg2000);
							}
							datumText.setEnabled(false);
						}
						else
						{
							datumText.setEnabled(true);
						}						
					}
					break;

				case 8:
					if(resultType == 1)
					{
						datumText.setText(resultValue);
					}
					break;
					
				case 16:
					if(resultType == 1)
					{
						distanceText.setText(resultValue);
					}
					break;
					
				case 32:
					if(resultType == 1)
					{
						angleText.setText(resultValue);
					}
					break;

				default:
					break;
			}
		}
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
		setContentView(R.layout.new_project_coord_setup);

		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
		findViewById(R.id.btn_prev).setOnClickListener(clickListener);
		
		nextButton = (Button)findViewById(R.id.btn_next);
		nextButton.setOnClickListener(clickListener);
		
		projectionText = (TextView)findViewById(R.id.txt_projection);
		projectionText.setOnClickListener(clickListener);
		datumText = (TextView)findViewById(R.id.txt_datum);
		datumText.setOnClickListener(clickListener);

		distanceText = (TextView)findViewById(R.id.txt_distance);
		distanceText.setOnClickListener(clickListener);
		angleText = (TextView)findViewById(R.id.txt_angle);
		angleText.setOnClickListener(clickListener);
		
		// The order of this array is what the index range 1 to 4 in onActivityResult depends on.
		projectionList = Arrays.asList(getResources().getStringArray(R.array.projection));
		
		// Modify mode is applied before loading, and both run after all views are bound.
		applyModifyMode();		
		loadCoordSetup();
	}
}
