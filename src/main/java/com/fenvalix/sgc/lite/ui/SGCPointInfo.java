/*
 * Shows one point's name, type, coordinates, photo and audio state without editing them. The point
 * and its project come from the intent. Single and continuous points are converted with the
 * project's projection, datum and stored transform parameters. The photo is loaded from the app
 * image directory and rotated by its EXIF orientation. When request 8200 comes back with result
 * code 8193, the photo is replaced by the empty camera image.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvalix.sgc.coordinates.Coordinate;
import com.fenvalix.sgc.coordinates.CoordinateConverter;
import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

import java.io.IOException;

public class SGCPointInfo extends Activity 
{
	private View.OnClickListener clickListener = new PointInfoClickListener(this);
	
	PointInfoItem pointInfo;
	
	private TextView nameText;
	private TextView typeText;
	private TextView northText;
	private TextView eastText;
	private TextView heightText;
	
	private Button audioButton;
	
	private ImageView pictureView;
	
	private void loadPointInfo()
	{
		pointInfo = getIntent().getParcelableExtra("PointInformation");
		
		if(pointInfo != null)
		{
			nameText.setText(pointInfo.getName());
			typeText.setText(AppUtils.getPointTypeName(this, pointInfo.getMode()));
			
			// The project is read only when a point is present, but it is then dereferenced
			// without a null check.
			ProjectInfoItem project = getIntent().getParcelableExtra("ProjectInformation");
			CoordinateConverter converter = new CoordinateConverter(this, project.getProjection(), project.getDatum());			
			
			Coordinate coord = null;
			
			// Single and continuous points go through the project's stored transform. Other modes
			// show northing, easting and elevation directly.
			if(PointMode.SINGLE == pointInfo.getMode() || PointMode.CONTINUOUS == pointInfo.getMode())
			{			
				converter.setCustomTransform(project.getParameters());			
				coord = converter.toCoordinate(pointInfo);
			}
			else
			{
				coord = new Coordinate(pointInfo.getNorthing(), pointInfo.getEasting(), pointInfo.getElevation());
				coord.formatStrings(true, false);	
			}
			
			northText.setText(coord.getNorthingText());
			eastText.setText(coord.getEastingText());
			heightText.setText(coord.getHeightText());
			
	        if(pointInfo.getImageName() != null)
	        {
	        	String fileName = pointInfo.getImageName();
	        	// The image name is a file name relative to the app image directory.
	        	String cameraPath = StorageHelper.getImageDirectory(getApplicationContext()) + fileName;

	        	Bitmap bitmap = BitmapFactory.decodeFile(cameraPath);

	        	try
	        	{
	        		ExifInterface exif = new ExifInterface(cameraPath);
	        		// A missing orientation tag counts as normal orientation.
	        		int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

	        		bitmap = AppUtils.rotateBitmap(bitmap, rotation);
	        	}
	        	catch(IOException e)
	        	{
	        		e.printStackTrace();
	        	}

	        	pictureView.setImageBitmap(bitmap);
	        }
	        
	        // A non-null audio name marks an existing audio recording.
	        if(pointInfo.getAudioName() != null)
	        {
	        	// This only changes the button look; no audio is loaded here.
	        	audioButton.setBackgroundResource(R.drawable.btn_audio_exist);
	        }
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
		case 8200:
			// 8193 is a custom result code, not RESULT_OK; any other result under 8200 leaves the
			// picture as it is.
			if(resultCode == 8193)
			{
				pictureView.setImageResource(R.drawable.gps_btn_camera_nodata_nor);
			}
			break;
		}
	}	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_info);
		
		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
				
		nameText = (TextView)findViewById(R.id.txt_point_name);
		typeText = (TextView)findViewById(R.id.txt_point_type);
		northText = (TextView)findViewById(R.id.txt_point_cood_n);
		eastText = (TextView)findViewById(R.id.txt_point_cood_e);
		heightText = (TextView)findViewById(R.id.txt_point_cood_z);
		
		pictureView =(ImageView)findViewById(R.id.img_picture);
		pictureView.setOnClickListener(clickListener);
		
		audioButton = (Button)findViewById(R.id.btn_recordaudio);
		audioButton.setOnClickListener(clickListener);
		
		// Runs after every view is bound, since it writes into all of them.
		loadPointInfo();
	}
}
