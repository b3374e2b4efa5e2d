/*
 * SurfaceView that owns the camera device and shows its live preview. The camera is opened in the
 * constructor, and surfaceCreated opens it again if surfaceDestroyed released it. surfaceCreated
 * then binds the preview, picks a picture size near 640x480 and starts the preview. Other classes
 * read the package-visible camera field and treat null as no camera.
 */
package com.fenvalix.sgc.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

class Preview extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Target size passed to getOptimalSize, which sets the picture size rather than the preview
	 * size.
	 */
	private final int previewWidth = 640;
	private final int previewHeight = 480;
	SurfaceHolder holder;
	Camera camera;

	public Preview(Context context, AttributeSet att) {
		super(context, att);

		camera = null;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		try {
			if (camera == null) {
				camera = Camera.open();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first pass keeps sizes within 0.05 of the target aspect ratio and picks the height
	 * closest to the target; on a tie the earlier size stays. With a 640x480 target (1.333),
	 * 800x600 and 640x480 both qualify, and 640x480 wins with a difference of 0. If only 1280x720
	 * and 1920x1080 are offered, the second pass ignores aspect and returns 1280x720.
	 */
	private Size getOptimalSize(List sizes, int width, int height) {
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) width / height;
		if (sizes == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = height;

		// Try to find an size match aspect ratio and size
		for (Size size : (List<Size>) sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : (List<Size>) sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		Log.i("optimal size", optimalSize.width + " x " + optimalSize.height);
		return optimalSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera == null) {
				camera = Camera.open();
			}

			if (camera != null) {
				try {
					camera.setPreviewDisplay(holder);

					Parameters parameters = camera.getParameters();
					Size optimalSize = getOptimalSize(
							parameters.getSupportedPictureSizes(), previewWidth,
							previewHeight);

					parameters.setPictureSize(optimalSize.width,
							optimalSize.height);
					parameters.setRotation(0);
					camera.setParameters(parameters);
					camera.startPreview();

				} catch (Exception exception) {
					Log.e("Error", "exception:surfaceCreated Camera Open ");
					// The camera is released and set to null so later null checks skip it.
					camera.release();
					camera = null;
				}
			}
		} catch (Exception e) {
			Log.e("camera open error", "error");
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
