/*
 * Captures one photo and returns its file name to the caller. A shutter click starts autofocus,
 * the focus callback takes the picture, and the JPEG callback puts the bytes in pictureData[0] and
 * calls returnResult. returnResult writes the file under the name from the "ImgName" extra, stamps
 * the orientation last reported by the sensor listener, and finishes with a "SaveFileName" extra.
 * The camera lives in the Preview view; onDestroy releases it and the focus tone generator.
 */
package com.fenvalix.sgc.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.lite.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraActivity extends Activity {

	Preview preview;

	/**
	 * Only slot 0 is used: the JPEG callback fills it and returnResult clears it once written.
	 */
	byte[][] pictureData;

	private Button shutterButton;

	boolean focused = false;
	boolean captureRequested = false;

	/**
	 * EXIF orientation value written into the saved JPEG; "1" is kept until the orientation
	 * listener reports its first event.
	 */
	String orientation = "1";

	private SensorManager sensorManager = null;
	private List sensorList = null;
	private Sensor sensor = null;

	public String imageName;

	private static SharedPreferences prefs = null;

	private View.OnClickListener shutterClickListener = new ShutterClickListener(
			this);
	Camera.PictureCallback rawPictureCallback = new EmptyPictureCallback(this);
	Camera.PictureCallback pictureSaveCallback = new PictureSaveCallback(this);
	Camera.ShutterCallback shutterCallback = new ShutterSoundCallback(this);
	Camera.AutoFocusCallback autoFocusCallback = new FocusResultListener(this);
	private SensorEventListener sensorListener = new OrientationListener(this);

	private void setExifOrientation(ExifInterface exif) {
		exif.setAttribute("Orientation",orientation);
	}

	/**
	 * The save result becomes the activity result code, so a failed write reports RESULT_CANCELED
	 * while still passing the requested name back.
	 */
	final void returnResult() {
		int saveResult = saveImage();
		pictureData[0] = null;

		// takePicture stops the preview; restarting it is best effort and any exception is ignored
		// so the result is still delivered.
		if (preview.camera != null) {
			try {
				preview.camera.startPreview();
			} catch (Exception e) {
			}
		}

		Intent ret = new Intent();
		ret.putExtra("SaveFileName", this.imageName);
		setResult(saveResult, ret);
		finish();
	}

	/**
	 * ExifInterface reads the written file, so the bytes must be on disk before the orientation is
	 * set. Any exception turns the result into RESULT_CANCELED.
	 */
	public int saveImage() {
		int ret=RESULT_OK;
		try {
			String filename = StorageHelper
					.getImageDirectory(getApplicationContext()) + imageName;
			FileOutputStream fos = new FileOutputStream(filename);
			try {
				fos.write(pictureData[0]);
			} finally {
				fos.close();
			}

			ExifInterface exif;

			exif = new ExifInterface(filename);
			setExifOrientation(exif);
			exif.saveAttributes();
			System.gc();

		} catch (FileNotFoundException e) {
			ret=RESULT_CANCELED;
			Log.e("writing and scanning image ", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			ret=RESULT_CANCELED;
			Log.e("writing and scanning image ", e.toString());
			e.printStackTrace();
		}catch (Exception e) {
			ret=RESULT_CANCELED;
		}

		return ret;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_capture);

		preview = (Preview) findViewById(R.id.camera_preview);

		pictureData = new byte[6][];
		shutterButton = (Button) findViewById(R.id.btn_shutter);
		shutterButton.setOnClickListener(shutterClickListener);

		this.imageName = getIntent().getStringExtra("ImgName");

	}

	@Override
	protected void onDestroy() {
		if (preview != null) {
			Log.e("onDestroy", "onDestroy...");
			if (preview.camera != null) {
				preview.camera.stopPreview();
				preview.camera.release();
				preview.camera = null;
			}
		}
		// The focus callback creates the tone generator lazily, so it may still be null here.
		FocusResultListener focus = (FocusResultListener) autoFocusCallback;
		if (focus.tg != null) {
			focus.tg.release();
			focus.tg = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Guarded because sensorManager may already be null; the exception is ignored.
			sensorManager.unregisterListener(sensorListener, sensor);
		} catch (Exception e) {
		}
		sensorManager = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acquired again on every resume because onPause drops it.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorList = sensorManager
				.getSensorList(Sensor.TYPE_ORIENTATION);
		if (sensorList.size() > 0) {
			sensor = (Sensor) sensorList.get(0);
		}
		sensorManager.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

}
