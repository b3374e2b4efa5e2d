/*
 * Lists a project's stored points with swipe-to-delete. onCreate reads the launch type and
 * ProjectInformation, sets the title and buttons for that type, and builds the adapter and swipe
 * helper. onResume then loads the points, so the list refreshes whenever the screen comes back.
 * Type 2 shows only CP points under the localization title, type 0 shows a count from
 * countProjects in the title, and type 1 hides the add button. A delete confirmed through request
 * 258 removes the named point and reloads.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.adapter.PointCodeListAdapter;
import com.fenvalix.sgc.ui.customwidget.SwipeDeleteTouchListener;

import java.util.ArrayList;

public class ServeyPointList extends Activity {
	/* Listeners */
	private AdapterView.OnItemClickListener itemClickListener = new SurveyPointItemClickListener(this); 

	private SwipeDeleteTouchListener swipeHelper;

	private ListView listView;

	private TextView titleText;

	/**
	 * Latest result from DataManager, handed to the adapter on each reload.
	 */
	private ArrayList points = null;

	/**
	 * Scopes every point query and delete made by this screen.
	 */
	int projectId;

	int activityType;

	private View.OnClickListener buttonClickListener = new SurveyPointListClickListener(
			this);

	PointCodeListAdapter adapter;

	ProjectInfoItem projectInfo;



	/**
	 * The swipe helper is wired to both the list and the adapter rows, and its delete listener
	 * handles confirmed swipes. The adapter starts with no items, which reloadPoints supplies.
	 */
	private void setupList() { 
		// setup list view adapter

		swipeHelper = new SwipeDeleteTouchListener(this, listView);
		swipeHelper.setBackgroundIds(R.drawable.list_item_selector,
				R.drawable.swipe_left, R.drawable.swipe_right);
		swipeHelper.setViewIds(R.id.swipelayout, R.id.hiddenlayout);
		swipeHelper.setListener(new SurveyPointDeleteListener(this));

		adapter = new PointCodeListAdapter(this, R.layout.servey_pointlist_row,
				null);
		adapter.setTouchListener(swipeHelper);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
	}

	private void reloadPoints() {
		// Type 2 restricts the list to CP points; other types pass null as the mode.
		PointMode pointMode = activityType == 2 ? PointMode.CP : null;
		points = DataManager.getInstance(getApplicationContext())
				.getPointsByMode(projectId, pointMode);

		// Adapter is null until setupList runs; the title count is refreshed only with it, and
		// type 2 keeps its own title.
		if (adapter != null) {
			adapter.setItems(points);
			adapter.notifyDataSetChanged();
			if (activityType != 2)
				titleText.setText(String.format(getString(R.string.pointlistex),
						DataManager.getInstance(this).countProjects()));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes through the swipe helper first; when it returns false, the event is not
		// dispatched and false is returned.
		if (swipeHelper.handleTouch(ev))
			return super.dispatchTouchEvent(ev);
		else
			return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any cancelled result puts swiped rows back and clears the selection, whatever the
		// request.
		if (resultCode == Activity.RESULT_CANCELED) {
			swipeHelper.resetItemState();
			swipeHelper.clearSelection();
			return;
		}

		// ResultType
		int resultType = 2;
		if (data != null) {
			resultType = data.getIntExtra("ResultType", 2);
		}
		switch (requestCode) {

			case 258:
				swipeHelper.resetItemState();
				swipeHelper.clearSelection();
				if (resultType == 1) {
					int projectId = data.getIntExtra("ProjectId", -1);
					String pointName = data.getStringExtra("PointName");
	
					// -1 marks a missing ProjectId; both extras are needed before deleting.
					if (projectId != -1 && pointName != null) {
	
						DataManager manager = DataManager
								.getInstance(getApplicationContext());
						manager.deletePoint(projectId, pointName);
	
						reloadPoints();
	
					}
				} 
				break;
	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.servey_pointlist);

		Intent intent = getIntent();
		// A missing type counts as 0.
		activityType = intent.getIntExtra("PointList_ActivityType", 0);

		listView = (ListView) findViewById(R.id.servey_point_listview);
		findViewById(R.id.btn_top_menu).setOnClickListener(buttonClickListener);

		Button addPointButton = (Button) findViewById(R.id.btn_top_menu_addpoint);
		addPointButton.setOnClickListener(buttonClickListener);

		titleText = (TextView) findViewById(R.id.txt_project_list_title);

		// Type values other than 0, 1 and 2 keep the layout's defaults.
		switch (activityType) {
			case 2:
				titleText.setText(R.string.localization_title);
				findViewById(R.id.guide_message).setVisibility(View.GONE);
				break;
			case 0:
				titleText.setText(String.format(getString(R.string.pointlistex),
						DataManager.getInstance(this).countProjects()));
				findViewById(R.id.guide_message).setVisibility(View.GONE);
				break;
			case 1: 
				addPointButton.setVisibility(View.INVISIBLE);
				break;
		}

		// retrieve project id from the project information
		projectInfo = getIntent().getParcelableExtra("ProjectInformation");
		// The project's id scopes the list, so ProjectInformation is expected in the launching
		// intent.
		projectId = projectInfo.getId();

		setupList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows changes made while another screen was on top.
		reloadPoints();
	}
}
