/*
 * Lists every stored project and supports swipe-to-delete. reloadProjects fetches the list from
 * DataManager, shows the guide text when the list is empty, and pushes the list into the adapter
 * once it exists. setupList builds the swipe controller and the adapter over the current list.
 * Every touch passes through the swipe controller first. A result for request 258 carrying
 * ResultType 1 deletes the returned project id and reloads the list, while a canceled result only
 * resets the swipe state. The list is also reloaded on each resume.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.adapter.ProjectListAdapter;
import com.fenvalix.sgc.ui.customwidget.SwipeDeleteTouchListener;
import com.fenvalix.sgc.ui.util.AppUtils;

import java.util.ArrayList;

public class SGCProjectList extends Activity {
	private ListView listView;
	ProjectListAdapter adapter;
	/**
	 * Replaced wholesale on every reload rather than edited in place.
	 */
	ArrayList projects = null;
	private SwipeDeleteTouchListener swipeController;
	private AdapterView.OnItemClickListener itemClickListener = new ProjectListItemClickListener(
			this);
	private View.OnClickListener clickListener = new ProjectListClickListener(this);


	private void setupList() {
		swipeController = new SwipeDeleteTouchListener(this, listView);
		swipeController.setBackgroundIds(R.drawable.list_item_selector,
				R.drawable.swipe_left, R.drawable.swipe_right);
		swipeController.setViewIds(R.id.swipelayout, R.id.hidelayout);
		swipeController.setListener(new ProjectListDeleteListener(this));
		adapter = new ProjectListAdapter(this.getApplicationContext(),
				R.layout.project_list_row, projects);
		adapter.setTouchListener(swipeController);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void reloadProjects() {
		DataManager mgr = DataManager.getInstance(this.getApplicationContext());
		projects = mgr.getAllProjects();
		View w = findViewById(R.id.textview_guide);
		// A null list and an empty list both show the guide text.
		if (projects == null || projects.size() <= 0) {
			w.setVisibility(View.VISIBLE);
		} else {
			w.setVisibility(View.GONE);
		}
		// On the first call from onCreate, adapter is still null because setupList runs afterwards
		// and builds it from projects directly.
		if (adapter != null) {
			adapter.setItems(projects);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A false return from the swipe controller consumes the event before any view sees it.
		// This requires swipeController to exist before the first touch, which onCreate ensures.
		if (!swipeController.handleTouch(ev)) {
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_CANCELED) {
			swipeController.resetItemState();
			swipeController.clearSelection();
			return;
		}
		// Defaults to 2 when no data or no extra comes back, and only 1 leads to a deletion.
		int resultType = 2;
		if (data != null) {
			resultType = data.getIntExtra("ResultType", 2);
		}

		switch (requestCode) {
		case 258: {
			// Swipe state is cleared for every non-canceled 258 result, before the result type is
			// checked.
			swipeController.resetItemState();
			swipeController.clearSelection();
			if (resultType == 1) {
				int projid = data.getIntExtra("ProjectId", -1);
				if (projid != -1) {
					DataManager mgr = DataManager
							.getInstance(this.getApplicationContext());
					// The list is reloaded only when DataManager reports the delete succeeded.
					if (mgr.deleteProject(projid)) {
						reloadProjects();
					}
				}
			}
		}
			break;
		default:

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.project_list);

		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);

		listView = (ListView) findViewById(R.id.project_listview);
		// Loading before setupList lets the new adapter start with the fetched list.
		reloadProjects();

		setupList();
		AppUtils.showAlertDialog(this, false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadProjects();
	}

}
