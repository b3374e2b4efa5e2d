/*
 * Survey screen that steers the user toward a chosen target point using GPS and compass heading.
 * onCreate reads the project, overlays a full-screen CompassView, and then runs initViews.
 * initViews binds the views, starts GPS from the project with ServeyGpsListener attached, and
 * gives ServeyView a converter for the project's projection and datum. A request 4097 result sets
 * ServeyView's end point. The orientation listener is registered in onResume and removed in
 * onPause, and GPS is released in onDestroy. The public show and update methods write distances
 * and azimuth to the screen.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvalix.sgc.coordinates.CoordinateConverter;
import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.gps.GpsListener;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.customwidget.CompassView;
import com.fenvalix.sgc.ui.customwidget.ServeyView;
import com.fenvalix.sgc.ui.util.AppUtils;

import java.util.List;

public class ServeyActivity extends Activity {
	private Button findTargetButton;
	private TextView pointNameView;

	Button startButton, stopButton;
	ServeyView serveyView;

	private PointInfoItem point;

	private TextView frontBackView, frontBackDistView, leftRightView,
			leftRightDistView, straightView, straightDistView, azimuthView;

	ProjectInfoItem project;


	CompassView arrowView;

	boolean surveying = false;

	TextView hView, vView, altitudeView, gpsView, gnssView;


	private SensorManager sensorManager;

	private List sensorList;

	private Sensor sensor;
	private GpsController gpsLocator;

	private GpsListener gpsListener = new ServeyGpsListener(this);

	private SensorEventListener sensorListener = new CompassListener(this);

	private View.OnClickListener clickListener = new ServeyClickListener(this);


	private void initViews() {

		surveying = false;

		serveyView = (ServeyView) findViewById(R.id.serveyview);
		serveyView.setParentActivity(this);
		pointNameView = (TextView) findViewById(R.id.txt_point_name);
		// The point name stays hidden until a target is chosen, and then it takes the find
		// button's place.
		pointNameView.setVisibility(View.INVISIBLE);
		findTargetButton = (Button) findViewById(R.id.btn_find_target);
		findTargetButton.setOnClickListener(clickListener);

		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);

		startButton = (Button) findViewById(R.id.btn_start_servey);
		startButton.setOnClickListener(clickListener);
		stopButton = (Button) findViewById(R.id.btn_stop_servey);
		stopButton.setOnClickListener(clickListener);
		stopButton.setVisibility(View.INVISIBLE);

		hView = (TextView) findViewById(R.id.txt_servey_h);
		vView = (TextView) findViewById(R.id.txt_servey_v);

		gpsView = (TextView) findViewById(R.id.txt_servey_gps);
		gnssView = (TextView) findViewById(R.id.txt_servey_gnss);

		frontBackView = (TextView) findViewById(R.id.txt_front_back);
		frontBackDistView = (TextView) findViewById(R.id.txt_f_b_dist);
		leftRightView = (TextView) findViewById(R.id.txt_left_right);
		leftRightDistView = (TextView) findViewById(R.id.txt_l_r_dist);
		straightView = (TextView) findViewById(R.id.txt_straight);
		straightDistView = (TextView) findViewById(R.id.txt_str_dist);
		azimuthView = (TextView) findViewById(R.id.txt_azimuth);
		altitudeView = (TextView) findViewById(R.id.txt_altitude);

		// startWithConfig may return null, and the GPS callback is attached only when a controller
		// exists.
		gpsLocator = GpsController.startWithConfig(this, AppUtils.toGpsPoint(project));
		if (gpsLocator != null) {
			gpsLocator.setCallback(gpsListener);
		}

		// Uses project, so onCreate must set project before calling initViews.
		CoordinateConverter mgr = new CoordinateConverter(getApplicationContext(), project.getProjection(), project.getDatum());
		serveyView.setCoordinateMgr(mgr);
	}

	public void showFrontBackDistance(double distance) {
		// Shows five decimals using the default locale, so 12.3456789 becomes "12.34568" and some
		// locales use a comma as separator.
		frontBackDistView.setText(String.format("%.5f", distance));
	}

	public void showLeftRightDistance(double distance) {
		leftRightDistView.setText(String.format("%.5f", distance));
	}

	public void showStraightDistance(double distance) {
		straightDistView.setText(String.format("%.5f", distance));
	}

	public void updateAzimuth(double azimuthDegree) {
		azimuthView.setText(String.format("%.5f", azimuthDegree));

		// The arrow is drawn 90 degrees behind the azimuth. For example, azimuth 100 gives 10 and
		// azimuth 30 gives -60.
		double arrowAngle = azimuthDegree - 90;
		arrowView.setArrowAngle(arrowAngle);

		// the quadrant of the arrow decides the direction labels
		if ((arrowAngle >= 0 && arrowAngle < 90)
				|| (arrowAngle >= -360 && arrowAngle < -270)) {
			// Each branch covers one quadrant both as a positive range and shifted by -360.
			// Azimuths 0 to 360 map to -90 to 270 and so always match a branch, while angles
			// outside -360 to 360 leave the labels unchanged. For example, 10 gives front and
			// right, and -60 falls in the last branch, giving front and left.
			Log.d("aaa", "arrowAngle >= 0 && arrowAngle < 90");
			frontBackView.setText(getString(R.string.d_front));
			leftRightView.setText(getString(R.string.r_lrdir));
			straightView.setText(getString(R.string.d_front));
		} else if ((arrowAngle >= 90 && arrowAngle < 180)
				|| (arrowAngle >= -270 && arrowAngle < -180)) {
			Log.d("aaa", "arrowAngle >= 90 && arrowAngle < 180");
			frontBackView.setText(getString(R.string.d_back));
			leftRightView.setText(getString(R.string.r_lrdir));
			straightView.setText(getString(R.string.d_back));
		} else if ((arrowAngle >= 180 && arrowAngle < 270)
				|| (arrowAngle >= -180 && arrowAngle < -90)) {
			Log.d("aaa", "arrowAngle >= 180 && arrowAngle < 270");
			frontBackView.setText(getString(R.string.d_back));
			leftRightView.setText(getString(R.string.l_lrdir));
			straightView.setText(getString(R.string.d_back));
		} else if ((arrowAngle >= 270 && arrowAngle < 360)
				|| (arrowAngle >= -90 && arrowAngle < 0)) {
			Log.d("aaa", "arrowAngle >= 270 && arrowAngle < 360");
			frontBackView.setText(getString(R.string.d_front));
			leftRightView.setText(getString(R.string.l_lrdir));
			straightView.setText(getString(R.string.d_front));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carrying a point changes the target.
		if (requestCode == 4097) {
			if (resultCode == Activity.RESULT_OK) {
				point = data.getParcelableExtra("PointInformation");
				if (point != null) {
					pointNameView.setText(point.getName());
					pointNameView.setVisibility(View.VISIBLE);
					findTargetButton.setVisibility(View.INVISIBLE);

					// The target's latitude and longitude become ServeyView's end point.
					serveyView.setEnd(point.getLatitude(), point.getLongitude());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servey);

		// Must be read before initViews, which passes it to GPS and the coordinate converter.
		project = getIntent().getParcelableExtra("ProjectInformation");

		// Added on top of the inflated layout and filling the whole window.
		arrowView = new CompassView(this);
		addContentView(arrowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gpsLocator != null) {
			gpsLocator.release();
			// Nulled after release so a second destroy does not release it again.
			gpsLocator = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// Any exception from unregistering is ignored, and the manager is dropped so onResume
			// fetches a fresh one.
			sensorManager.unregisterListener(sensorListener, sensor);
		} catch (Exception e) {
		}
		sensorManager = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Uses the first orientation sensor found, and if none is found, sensor keeps whatever
		// value it held before.
		sensorList = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		if (sensorList.size() > 0) {
			sensor = (Sensor) sensorList.get(0);
		}

		// SENSOR_DELAY_GAME requests a faster update rate than the default rate.
		sensorManager.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
