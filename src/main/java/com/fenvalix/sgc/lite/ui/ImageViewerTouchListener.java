/*
 * Pans and pinch-zooms an ImageView, with all gesture state kept on ImageViewerActivity. matrix
 * holds the transform captured when a gesture starts, and savedMatrix gets that baseline plus the
 * current drag or scale. Each move is therefore recomputed from the start instead of adding up
 * small steps, and savedMatrix is applied to the view after every event.
 */
package com.fenvalix.sgc.lite.ui;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

class ImageViewerTouchListener implements OnTouchListener {

	final ImageViewerActivity activity;

	ImageViewerTouchListener(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ImageView view = (ImageView) v;

		// mode: 0 = none, 1 = drag, 2 = zoom
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activity.matrix.set(activity.savedMatrix);
			activity.startPoint.set(event.getX(), event.getY());
			Log.d("ImageViewerActivity", "mode=DRAG");
			activity.mode = 1;

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			activity.oldDist = activity.spacing(event);
			Log.d("ImageViewerActivity", "oldDist=" + activity.oldDist);

			// A finger spacing of 10 or less does not start zooming.
			if (activity.oldDist > 10f) {
				activity.matrix.set(activity.savedMatrix);
				activity.calcMidPoint(activity.midPoint, event);
				activity.mode = 2;
				Log.d("ImageViewerActivity", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			activity.mode = 0;
			Log.d("ImageViewerActivity", "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:
			if (activity.mode == 1) {

				// Resets to the gesture baseline, then translates by the total offset from
				// startPoint.
				activity.savedMatrix.set(activity.matrix);

				float[] values = new float[9];
				activity.savedMatrix.getValues(values);

				// In portrait, an image that is shorter than the screen after scaling moves only
				// along x. In landscape the scaled width is tested instead, and a narrower image
				// likewise moves only along x.
				if (activity.screenHeight > activity.screenWidth) {

					if (activity.imageHeight * values[Matrix.MSCALE_Y] < activity.screenHeight) {

						activity.savedMatrix.postTranslate(event.getX()
								- activity.startPoint.x, 0);
					} else {
						activity.savedMatrix.postTranslate(event.getX()
								- activity.startPoint.x, event.getY()
								- activity.startPoint.y);
					}
				} else {

					if (activity.imageWidth * values[Matrix.MSCALE_X] < activity.screenWidth) {

						activity.savedMatrix.postTranslate(event.getX()
								- activity.startPoint.x, 0);
					} else {
						activity.savedMatrix.postTranslate(event.getX()
								- activity.startPoint.x, event.getY()
								- activity.startPoint.y);
					}
				}

			} else if (activity.mode == 2) {

				float newDist = activity.spacing(event);
				Log.d("ImageViewerActivity", "newDist=" + newDist);
				if (newDist > 10f) {
					float[] values = new float[9];
					activity.savedMatrix.set(activity.matrix);
					activity.savedMatrix.getValues(values);

					float tscale = newDist / activity.oldDist;

					// Zooming out stops at the scale where the image width fills the screen. With
					// screenWidth 1080, imageWidth 540 and a current scale of 2.5, a pinch to
					// tscale 0.5 would give 1.25, which is below 2. tscale then becomes 2 / 2.5 =
					// 0.8, so the result is exactly 2.
					if (values[Matrix.MSCALE_X] * tscale < activity.screenWidth
							/ activity.imageWidth) {
						tscale = activity.screenWidth / activity.imageWidth
								/ values[Matrix.MSCALE_X];
					}
					activity.savedMatrix.postScale(tscale, tscale,
							activity.midPoint.x, activity.midPoint.y);
				}
			}
			break;
		}

		view.setImageMatrix(activity.savedMatrix);
		// Returning true consumes the event, so the view keeps receiving the move and up events of
		// the same gesture.
		return true;
	}
}
