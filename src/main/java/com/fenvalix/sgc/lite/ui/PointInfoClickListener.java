/*
 * Handles clicks on the point detail screen: it opens the audio recorder or the image viewer for
 * the point's stored media by name, or closes the screen.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Intent;
import android.view.View;

import com.fenvalix.sgc.lite.R;

class PointInfoClickListener implements View.OnClickListener {
	

	PointInfoClickListener(SGCPointInfo info) {
		this.info = info ;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_recordaudio) {
			// Audio
			if (info.pointInfo.getAudioName() != null) {
				// Reached only when the point has an audio name; otherwise the click does nothing.
				Intent intent = new Intent();
				intent.setClass(info.getApplicationContext(),
						AudioRecordActivity.class);
				intent.putExtra("Audio_Name", info.pointInfo.getAudioName());
				info.startActivity(intent);
			}
		} else if (v.getId() == R.id.img_picture) {
			// Image
			if (info.pointInfo.getImageName() != null) {
				Intent intent = new Intent();
				intent.setClass(info.getApplicationContext(),
						ImageViewerActivity.class);
				intent.putExtra("Image_Name",
						info.pointInfo.getImageName());
				// Only the image viewer is started for a result, under request code 8200, which
				// SGCPointInfo receives when the viewer closes.
				info.startActivityForResult(intent, 8200);
			}
		} else if (v.getId() == R.id.btn_top_menu) {
			info.finish();
		}
	}

	private final SGCPointInfo info ;
}
