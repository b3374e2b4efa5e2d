/*
 * Collects GPS epochs into survey points and saves them to the project. onCreate binds the views
 * and builds the fix-quality names, the 128-slot pending queue and the geoid model. It then starts
 * GPS, applies project defaults and applies the launch type, in that order. ServeyPointGpsListener
 * drives the work by calling queuePoint, which turns lastFix into a PointInfoItem, then
 * checkNameAndSave. That call either saves the queue head or opens a duplicate-name dialog whose
 * answer comes back through onActivityResult. In launch type 2 the first point is returned to the
 * caller instead of being saved.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.geoid.GeoidModel;
import com.fenvalix.sgc.gps.GpsController;
import com.fenvalix.sgc.gps.GpsFix;
import com.fenvalix.sgc.gps.GpsListener;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ServeyPointActivity extends Activity {

	/**
	 * True in continuous mode; listeners read it to choose between interval-based and epoch-count
	 * saving.
	 */
	boolean continuous;
	private View codeLayout;
	private View continuousLayout;
	private GpsController gpsReceiver;
	private EditText intervalEdit;
	private View epochLayout;
	private Button recordAudioButton;
	private Button surveyTypeButton;
	private Button takePictureButton;
	private View mediaLayout;
	/**
	 * Number of completed fixes averaged into one single-mode point, taken from the project and
	 * from the epoch selection result.
	 */
	int requiredEpochs;
	/**
	 * Fixes counted since the last queued point; cleared by bindProjectDefaults, by the epoch
	 * threshold and by unchecking the survey toggle.
	 */
	int epochCount;

	/**
	 * Media file names waiting to be attached to the next point; queuePoint clears both after
	 * copying them.
	 */
	String audioFileName, pictureFileName;
	private LinearLayout takePictureLayout;
	/**
	 * Maps fix quality codes 1, 4 and 5 to display strings; any other code looks up as null.
	 */
	HashMap fixTypeNames;
	/**
	 * In single mode, the running average of the current epochs; in continuous mode, the fix of
	 * the last queued point, used as the interval origin. Null means no epoch yet.
	 */
	com.fenvalix.sgc.gps.GpsFix lastFix;
	/**
	 * Launch type from PointList_ActivityType; 2 locks the point name and hands the point back
	 * instead of saving it.
	 */
	int activityType;
	private GeoidModel geoid;
	private com.fenvalix.sgc.data.item.PointMode pointType;
	private ProjectInfoItem project;
	private ImageView pictureView;
	/**
	 * Points waiting to be named and saved; the head is only peeked while its name is checked and
	 * is removed after saving.
	 */
	private BlockingQueue pendingPoints;
	TextView continuousTypeText;
	TextView gpsCountText;
	TextView gpsStatusText;
	TextView hrmsText;
	TextView vrmsText;
	TextView pdopText;
	TextView gnssCountText;
	TextView effectiveCountText;
	TextView epochText;
	TextView epochStatusText;
	ToggleButton surveyToggle;
	/**
	 * True while the duplicate-name dialog is open, so checkNameAndSave does nothing until request
	 * 4100 returns.
	 */
	private boolean duplicateNameShown;

	private EditText codeEdit;
	private EditText antennaHeightEdit;
	private EditText pointNameEdit;
	private GpsListener gpsListener = new ServeyPointGpsListener(this);
	private View.OnClickListener clickListener = new SurveyPointClickListener(this);

	/**
	 * Must run before bindProjectDefaults, which reads project. If startWithConfig returns null,
	 * no listener is added and no epochs ever arrive.
	 */
	private void initGps() {
		project = getIntent().getParcelableExtra("ProjectInformation");

		gpsReceiver = GpsController.startWithConfig(this, AppUtils.toGpsPoint(project));
		if (gpsReceiver != null) {
			gpsReceiver.setCallback(gpsListener);
		}
	}

	/**
	 * Saves the queue head under pointName, fills the name field with the incremented name for the
	 * next point, then removes the head.
	 */
	private void saveSurveyPoint(String pointName) {
		PointInfoItem pointInfo = (PointInfoItem) pendingPoints.peek();
		if (pointInfo != null) {
			pointInfo.setName(pointName);
			DataManager manager = DataManager.getInstance(getApplicationContext());
			manager.savePoint(pointInfo);
			pointNameEdit.setText(AppUtils.incrementTrailingNumber(pointName));
			pendingPoints.poll();
			Toast.makeText(this, String.format(getString(R.string.surveypointcomplete), pointName), Toast.LENGTH_SHORT).show();
		}
		// When hasEnoughProjects is true, all waiting points are dropped, the toggle is unchecked
		// and the limit dialog is shown. Otherwise the next waiting point is name-checked, so the
		// queue drains one point per call.
		if (AppUtils.hasEnoughProjects(this)) {
			pendingPoints.clear();
			surveyToggle.setChecked(false);
			AppUtils.showProjectLimitDialog(this);
		} else if (pendingPoints.size() > 0) {
			checkNameAndSave();
		}
	}

	/**
	 * Decides whether a continuous point is due; with no origin fix it returns false. In distance
	 * mode the metre distance from lastFix must exceed the interval. In time mode the gap must
	 * exceed it in seconds; with interval 5, fixes 6000 ms apart give 6000 > 5000, true.
	 */
	boolean isIntervalReached(GpsFix fix) {
		if (lastFix == null) {
			return false;
		}
		long interval = Long.parseLong(intervalEdit.getText().toString());
		// Only the per-distance string, compared ignoring case, selects distance mode; any other
		// displayed type means time mode.
		if (getString(R.string.perdistance).equalsIgnoreCase(continuousTypeText.getText().toString())) {
			float[] result = new float[3];
			Location.distanceBetween(lastFix.latitude, lastFix.longitude, fix.latitude, fix.longitude, result);
			if (result[0] > interval) {
				return true;
			}
		} else {
			long diff = fix.time.getTime() - lastFix.time.getTime();
			if (diff > 1000L * interval) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Initialize default values for this activity using values from the
	 * calling Intent (that is, project meta information).
	 */
	private void bindProjectDefaults() {
		epochText.setText(project.getEpochCount());
		// The same project string is both shown and parsed, so the displayed epoch count matches
		// requiredEpochs.
		requiredEpochs = Integer.parseInt(project.getEpochCount());
		antennaHeightEdit.setText(project.getAntennaHeight());
		epochCount = 0;
		// Runs after onCreate has set continuous to false, so the single-point default name is
		// chosen.
		updateDefaultPointName();
	}

	/**
	 * Configures this activity using values set on the creating Intent.
	 */
	private void applyActivityType() {
		/* Configure various UI properties based on the type of survey. */
		Intent intent = getIntent();
		if (intent != null) {
			activityType = intent.getIntExtra("PointList_ActivityType", 0);

			// Type 2 also hides the mode switch, so such surveys stay single-point.
			if (activityType == 2) {
				// id and name of point are set outside activity
				String pointName = intent.getStringExtra("PointName");
				pointNameEdit.setEnabled(false);
				pointNameEdit.setText(pointName);

				mediaLayout.setVisibility(View.GONE);
				codeLayout.setVisibility(View.GONE);
				surveyTypeButton.setVisibility(View.GONE);

				TextView mainTitle = (TextView) findViewById(R.id.txt_project_list_title);
				mainTitle.setText(R.string.localization_survey);
			}
		}
	}

	/**
	 * Generates a new survey point based on the current GPS results and
	 * adds it to the pending survey queue.
	 */
	final void queuePoint() {
		// lastFix must be non-null here; the GPS listener sets it before every call.
		PointInfoItem point = new PointInfoItem(project.getId());

		point.setMode(pointType);
		point.setCode(codeEdit.getText().toString());
		point.setLatitude(lastFix.latitude);
		point.setLongitude(lastFix.longitude);
		point.setAntennaHeight(Double.parseDouble(antennaHeightEdit.getText().toString()));
		// The ellipsoid height is fix altitude plus its undulation minus antenna height, e.g. 30.0 +
		// 25.0 − 1.5 = 53.5. The altitude then subtracts the model's undulation at the point.
		point.setEllipsoidHeight(lastFix.altitude + lastFix.heightOffset - point.getAntennaHeight());
		// Continuing the example, an undulation of 24.8 gives an altitude of 53.5 − 24.8 = 28.7.
		point.setGeoidHeight(geoid.getUndulation(point.getLatitude(), point.getLongitude()));
		point.setAltitude(point.getEllipsoidHeight() - point.getGeoidHeight());
		point.setHrms(lastFix.hrms);
		point.setVrms(lastFix.vrms);
		point.setPdop(lastFix.pdop);
		point.setVdop(lastFix.vdop);
		point.setHdop(lastFix.gpsSatellitesInView);
		point.setSatelliteCount(lastFix.satellites);
		// A quality code missing from fixTypeNames stores a null status.
		point.setGpsStatus((String) fixTypeNames.get(Integer.valueOf(lastFix.quality)));
		point.setImageName(pictureFileName);
		point.setAudioName(audioFileName);
		// Reset the media so that the next point is not associated with
		// captures from a previous point.
		pictureFileName = null;
		pictureView.setImageResource(R.drawable.gps_btn_camera_nodata_nor);
		pictureView.setVisibility(View.INVISIBLE);
		takePictureLayout.setVisibility(View.VISIBLE);
		audioFileName = null;
		recordAudioButton.setBackgroundResource(R.drawable.btn_audio);
		// offer on the 128-slot ArrayBlockingQueue returns false without adding when the queue is
		// full.
		pendingPoints.offer(point);
	}

	/**
	 * Obtains the point name for the top item in pendingPoints, checks if
	 * a point with that name exists, and saves the point
	 * (saveSurveyPoint()) if no duplicates are found. If duplicates are
	 * found, a duplicate point dialog is displayed and the
	 * checkNameAndSave()/saveSurveyPoint() logic is performed in response
	 * to that dialog. Track progress of this operation with
	 * duplicateNameShown.
	 */
	final void checkNameAndSave() {
		if (duplicateNameShown == false) {
			String pointName = pointNameEdit.getText().toString();
			DataManager manager = DataManager.getInstance(getApplicationContext());
			if (manager.hasPoint(project.getId(), pointName)) {
				duplicateNameShown = true;
				AppUtils.showDuplicatePointDialog(this, pointName);
			} else {
				saveSurveyPoint(pointName);
			}
		}
	}

	/**
	 * Grabs the first pending point and returns it to the calling
	 * Activity.
	 */
	final void finishWithResult() {
		PointInfoItem pointInfo = (PointInfoItem) pendingPoints.peek();
		if (pointInfo != null) {
			String pointName = pointNameEdit.getText().toString();
			Toast.makeText(this, String.format(getString(R.string.surveypointcomplete), pointName), Toast.LENGTH_SHORT).show();

			Intent returnIntent = new Intent();
			returnIntent.putExtra("PointInformation", pointInfo);
			setResult(Activity.RESULT_OK, returnIntent);
		} else {
			// With no pending point the caller gets CANCELED and no data.
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Sets the point name field from the latest saved point of the
	 * current mode, or to the mode's default name.
	 */
	private void updateDefaultPointName() {
		DataManager manager = DataManager.getInstance(getApplicationContext());
		PointInfoItem latestPointInfo = manager.getLatestPoint(project.getId(), continuous);
		if (latestPointInfo != null) {
			String name = latestPointInfo.getName();
			pointNameEdit.setText(AppUtils.incrementTrailingNumber(name));
		} else if (continuous) {
			pointNameEdit.setText(getString(R.string.pointname_continuous));
		} else {
			pointNameEdit.setText(getString(R.string.pointname_once));
		}
	}

	/**
	 * Switches between single-point and continuous surveying and
	 * refreshes the UI accordingly.
	 */
	final void toggleContinuousMode() {
		// The branches test the old value: true switches to single-point mode, showing the media
		// and epoch rows and hiding the interval row, and false does the reverse. The flag flips
		// afterwards, so the name refresh sees the new mode.
		if (continuous) {
			surveyTypeButton.setBackgroundResource(R.drawable.btn_point_continuous);
			surveyToggle.setText(R.string.survey_point_blank);
			surveyToggle.setTextOn(getString(R.string.survey_point_blank));
			surveyToggle.setTextOff(getString(R.string.survey_point_blank));
			mediaLayout.setVisibility(View.VISIBLE);
			continuousLayout.setVisibility(View.GONE);
			epochLayout.setVisibility(View.VISIBLE);
			epochStatusText.setVisibility(View.VISIBLE);
			pointType = com.fenvalix.sgc.data.item.PointMode.SINGLE;
		} else {
			surveyTypeButton.setBackgroundResource(R.drawable.btn_point_once);
			surveyToggle.setText(R.string.survey_continuous);
			surveyToggle.setTextOn(getString(R.string.survey_continuous));
			surveyToggle.setTextOff(getString(R.string.survey_continuous));
			mediaLayout.setVisibility(View.GONE);
			continuousLayout.setVisibility(View.VISIBLE);
			epochLayout.setVisibility(View.GONE);
			epochStatusText.setVisibility(View.GONE);
			pointType = com.fenvalix.sgc.data.item.PointMode.CONTINUOUS;
		}
		continuous = !continuous;
		updateDefaultPointName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		int resultType;
		String resultValue;
		// Determine the result of the operation
		if (data != null) {
			// A missing ResultType, or missing data, gives 16, which none of the branches below
			// accept as 1 or 2.
			resultType = data.getIntExtra("ResultType", 16);
			resultValue = data.getStringExtra("ResultValue");
		} else {
			resultType = 16;
			resultValue = null;
		}

		switch (requestCode) {
			case 4098:
				if (resultType == 1) {
					continuousTypeText.setText(resultValue);
				}
				break;

			case 2:
				if (resultType == 1) {
					epochText.setText(resultValue);
					// Parsing the shown text keeps requiredEpochs equal to what the user sees.
					requiredEpochs = Integer.parseInt(epochText.getText().toString());
				}
				break;

			case 8194:
				// RESULT_OK stores the returned audio name, result code 8194 clears it, and any
				// other code leaves it unchanged.
				if (resultCode == Activity.RESULT_OK) {
					audioFileName = data.getStringExtra("Audio_Name");
					recordAudioButton.setBackgroundResource(R.drawable.btn_audio_exist);
				} else if (resultCode == 8194) {
					audioFileName = null;
					recordAudioButton.setBackgroundResource(R.drawable.btn_audio);
				}
				break;

			case 8193:

				if (resultCode == RESULT_OK) {
					takePictureLayout.setVisibility(View.INVISIBLE);
					pictureView.setVisibility(View.VISIBLE);
					// load picture
					String name = data.getStringExtra("SaveFileName");
					// The file name is appended directly to the image directory path.
					String path = StorageHelper.getImageDirectory(getApplicationContext()) + name;
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					try {
						ExifInterface exif = new ExifInterface(path);
						// The EXIF orientation, normal by default, is passed to rotateBitmap so
						// the preview is upright; if EXIF cannot be read, the unrotated bitmap is
						// shown.
						int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						bitmap = AppUtils.rotateBitmap(bitmap, rotation);
					} catch (IOException e) {
						e.printStackTrace();
					}
					pictureView.setImageBitmap(bitmap);
					pictureFileName = name;
				}

				break;
			case 8200:
				// Result code 8193 for this request removes the picture and restores the capture
				// button.
				if (resultCode == 8193) {
					pictureView.setImageResource(R.drawable.gps_btn_camera_nodata_nor);
					pictureFileName = null;
					pictureView.setVisibility(View.INVISIBLE);
					takePictureLayout.setVisibility(View.VISIBLE);
				}
				break;

			case 4100:
				// The dialog has closed, so checks are allowed again. Type 1 retries with the
				// entered name, or the current one if empty, which can reopen the dialog. Type 2
				// deletes the stored point with that name and saves the pending one in its place.
				duplicateNameShown = false;
				if (resultType == 1) {
					if (resultValue != null && resultValue.length() > 0) {
						pointNameEdit.setText(resultValue);
					}
					checkNameAndSave();
				} else if (resultType == 2) {
					String pointName = pointNameEdit.getText().toString();

					DataManager manager = DataManager.getInstance(getApplicationContext());
					manager.deletePoint(project.getId(), pointName);

					saveSurveyPoint(pointName);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.servey_point);

		pointNameEdit = (EditText) findViewById(R.id.text_pointname);
		codeEdit = (EditText) findViewById(R.id.text_code);
		antennaHeightEdit = (EditText) findViewById(R.id.edit_antenaheight);
		intervalEdit = (EditText) findViewById(R.id.edit_continuousinterval);

		epochText = (TextView) findViewById(R.id.text_epoch);
		epochText.setOnClickListener(clickListener);

		continuousTypeText = (TextView) findViewById(R.id.text_continuoustype);
		continuousTypeText.setOnClickListener(clickListener);
		takePictureButton = (Button) findViewById(R.id.btn_takepicture);
		takePictureButton.setOnClickListener(clickListener);
		recordAudioButton = (Button) findViewById(R.id.btn_recordaudio);
		recordAudioButton.setOnClickListener(clickListener);

		surveyToggle = (ToggleButton) findViewById(R.id.btn_survey_point);
		surveyToggle.setOnClickListener(clickListener);
		surveyToggle.setOnCheckedChangeListener(new ServeyPointCheckListener(this));

		surveyTypeButton = (Button) findViewById(R.id.btn_survey_type);
		surveyTypeButton.setOnClickListener(clickListener);

		continuousLayout = findViewById(R.id.continuouslayout);

		mediaLayout = findViewById(R.id.medialayout);
		codeLayout = findViewById(R.id.codelayout);
		epochLayout = findViewById(R.id.epochlayout);

		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);

		hrmsText = (TextView) findViewById(R.id.text_hrms);
		vrmsText = (TextView) findViewById(R.id.text_vrms);
		gpsStatusText = (TextView) findViewById(R.id.text_gpsstatus);
		pdopText = (TextView) findViewById(R.id.text_pdop);
		gpsCountText = (TextView) findViewById(R.id.text_gpscount);
		gnssCountText = (TextView) findViewById(R.id.text_gnsscount);
		effectiveCountText = (TextView) findViewById(R.id.text_effectivecount);
		epochStatusText = (TextView) findViewById(R.id.text_epochstatus);

		// Filled before initGps so fix names are available once GPS callbacks can arrive.
		fixTypeNames = new HashMap();

		fixTypeNames.put(Integer.valueOf(1), getString(R.string.gps_auto));
		fixTypeNames.put(Integer.valueOf(4), getString(R.string.gps_fixed));
		fixTypeNames.put(Integer.valueOf(5), getString(R.string.gps_float));

		pictureView = (ImageView) findViewById(R.id.img_picture);

		pictureView.setOnClickListener(clickListener);
		pictureView.setVisibility(View.INVISIBLE);
		takePictureLayout = (LinearLayout) findViewById(R.id.lin_takepic_btn);

		continuous = false;
		pointType = com.fenvalix.sgc.data.item.PointMode.SINGLE;
		pendingPoints = new ArrayBlockingQueue(128);
		// Opened here and closed in onDestroy.
		geoid = new GeoidModel(this, "egm2008_korea_japan_2.5m.dat");
		initGps();
		bindProjectDefaults();
		// applyActivityType runs last so the type 2 name replaces the default set by
		// bindProjectDefaults.
		applyActivityType();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// GPS is released only if it started; the geoid is closed in every case.
		if (gpsReceiver != null) {
			gpsReceiver.release();
			gpsReceiver = null;
		}
		geoid.close();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
