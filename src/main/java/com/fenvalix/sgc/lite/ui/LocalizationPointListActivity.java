/*
 * Shows a project's localization points in a swipe-to-delete list and keeps the project's stored
 * transform in step with them. onCreate builds the swipe listener and adapter and then loads the
 * points. When a child activity returns with a change, onActivityResult reloads the list and then
 * calls recalculateDistances. That method fits a similarity transform between each point's
 * latitude/longitude and northing/easting, saves six parameters on the project, and stores a
 * horizontal residual on each point. Touch events pass through the swipe listener before normal
 * dispatch.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenvalix.sgc.coordinates.SimilarityTransform;
import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.adapter.PointListAdapter;
import com.fenvalix.sgc.ui.customwidget.SwipeDeleteTouchListener;

import java.util.ArrayList;

public class LocalizationPointListActivity extends Activity 
{
	private View.OnClickListener clickListener = new LocalizationPointListClickListener(this);
	
	private SwipeDeleteTouchListener swipeManager;	
	private ListView listView;
	ProjectInfoItem project;
	private ArrayList pointList;
	
	PointListAdapter adapter;	
	
	/**
	 * Must run before loadPoints, because loadPoints fills the list only when the adapter already
	 * exists; the adapter starts with no items.
	 */
	private void setupSwipeList()
	{
		swipeManager = new SwipeDeleteTouchListener(this, listView);
		swipeManager.setBackgroundIds(R.drawable.list_item_selector, R.drawable.swipe_left, R.drawable.swipe_right);
		swipeManager.setViewIds(R.id.swipelayout, R.id.hiddenlayout);
		swipeManager.setListener(new LocalizationPointDeleteListener(this));
		
		adapter = new PointListAdapter(this, R.layout.localization_pointlist_row, null);		
		adapter.setTouchListener(swipeManager);
		listView.setAdapter(adapter);		
	}
		
	private void loadPoints()
	{
		// Replaces pointList, and recalculateDistances iterates this same list, so the list and
		// the adapter always hold the same set.
		pointList = DataManager.getInstance(getApplicationContext()).getPointsByMode(project.getId(), PointMode.LOCALIZATION);
		if(adapter!=null)
		{
			adapter.setItems(pointList);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void recalculateDistances()
	{
		SimilarityTransform transformer = new SimilarityTransform();
		// The arrays are sized from the adapter count, which matches pointList only because
		// loadPoints set pointList into the adapter just before.
		int pointCount = adapter.getCount();
		double gpsPoints[][] = new double[pointCount][2];
		double cpPoints[][] = new double[pointCount][2];
		double transformedPoints[][] = new double[pointCount][];
		// Six slots hold the source centroid x/y, the translation x/y and the cos/sin terms. With
		// fewer than three points they stay zero.
		double projectCoordinates[] = new double[6];
		
		// at least three points are needed to fit the transform
		if(pointCount>2)
		{
			int i=0;
			for(PointInfoItem point: (ArrayList<PointInfoItem>) pointList)
			{	
				gpsPoints[i][0] = point.getLatitude();
				gpsPoints[i][1] = point.getLongitude();
				cpPoints[i][0] = point.getNorthing();
				cpPoints[i][1] = point.getEasting();
				i++;
			}
			
			transformer.fit(cpPoints, gpsPoints);
			projectCoordinates[0] = transformer.centroidSrcX;
			projectCoordinates[1] = transformer.centroidSrcY;
			projectCoordinates[2] = transformer.translateX;
			projectCoordinates[3] = transformer.translateY;
			projectCoordinates[4] = transformer.cosTerm;
			projectCoordinates[5] = transformer.sinTerm;
		}
		
		// Saved even when no fit was made, so dropping below three points overwrites earlier
		// parameters with zeros.
		project.setParameters(projectCoordinates, projectCoordinates.length);
		
		DataManager data = DataManager.getInstance(this);
		data.saveProject(project);
		
		// After the last one is deleted getPointsByMode gives null: no residuals to store.
		if(pointList == null) return;
		// store each point's residual between its source and transformed position
		int j = 0;
		// Residual is the planar distance between northing/easting and the transformed
		// latitude/longitude. For example, (3,4) against (0,0) gives 5.
		for(PointInfoItem point: (ArrayList<PointInfoItem>) pointList)
		{					
			transformedPoints[j] = transformer.transform(gpsPoints[j]);
			point.setHorizontalResidual(Math.sqrt(Math.pow(cpPoints[j][0]-transformedPoints[j][0], 2) + Math.pow(cpPoints[j][1]-transformedPoints[j][1], 2)));					
			data.updatePoint(point);
			j++;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The event reaches the views only when handleTouch returns true; otherwise it is not
		// dispatched at all and is reported as unhandled.
		if(swipeManager.handleTouch(ev))
		{
			return super.dispatchTouchEvent(ev);
		}

		return false;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Swipe state is cleared for every returning request before the request code is examined.
		swipeManager.resetItemState();
		swipeManager.clearSelection();
		
		// Defaults to 2 so a missing intent or a missing extra never takes the reset branch, which
		// needs an explicit 1.
		int resultType = 2;
		if(data != null)
		{
			resultType = data.getIntExtra("ResultType", 2);
		}

		switch(requestCode)
		{
			case 4356:
				if(resultCode == RESULT_OK)
				{
					// Reload must come first: recalculateDistances reads the adapter count and
					// pointList.
					loadPoints();
					recalculateDistances();
					listView.invalidateViews();
				}
				break;

			case 258:
				swipeManager.resetItemState();
				swipeManager.clearSelection();

				switch(resultType)
				{
					case 1:
						// data is non-null here, since ResultType 1 can only come from a returned
						// intent.
						int id = data.getIntExtra("ProjectId", -1);
						String pointName = data.getStringExtra("PointName");						

						if(id != -1 && pointName!=null)
						{
							DataManager manager = DataManager.getInstance(getApplicationContext());
							// Resets the point named in the result for that project, then follows
							// the same reload, refit and redraw order as request 4356.
							manager.resetPoint(id, pointName);
							loadPoints();
							recalculateDistances();
							listView.invalidateViews();
						}
						break;

					default:
						break;
				}
				break;

			default:
				break;
		}
	}	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localization_pointlist);
		
		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
		findViewById(R.id.btn_top_menu_addpoint).setOnClickListener(clickListener);
		
		listView = (ListView)findViewById(R.id.listview);
		// loadPoints reads this project's id, so it must be set before loadPoints runs.
		project = getIntent().getParcelableExtra("ProjectInformation");
		
		setupSwipeList();
		loadPoints();
	}	

	@Override
	protected void onResume()
	{
		super.onResume();
	}	
}
