/*
 * Draws a target-style screen showing where an end position lies relative to a start position.
 * onDraw asks the CoordinateConverter for the distance in metres and the bearing between the
 * points, and chooses a zoom level from the distance while tracking is on. It then draws a
 * crosshair, an outer range ring, an inner ring and a marker placed by distance and bearing. At
 * levels 1 to 4 it also pushes distances and the bearing to the ServeyActivity. setCoordinateMgr
 * must come before setStart, setEnd and the first draw.
 */
package com.fenvalix.sgc.ui.customwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.fenvalix.sgc.coordinates.Coordinate;
import com.fenvalix.sgc.coordinates.CoordinateConverter;
import com.fenvalix.sgc.gps.GpsFix;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.lite.ui.ServeyActivity;

public class ServeyView extends View {
	private CoordinateConverter coordinateManager;
	private Coordinate startPoint;
	private Coordinate endPoint;
	private Bitmap userMarker;
	private int markerWidth;
	private int markerHeight;
	private Paint strokePaint;
	private Paint textPaint;
	private boolean trackingEnabled;
	/**
	 * Current zoom level, LEVEL_0 to LEVEL_5. It stays LEVEL_0 until tracking is on and keeps its
	 * last value while tracking is off.
	 */
	private int drawType;
	private ServeyActivity parentActivity;

	// gps param.
	private double startLatitude;
	private double startLongitude;
	private double endLatitude;
	private double endLongitude;

	public final int LEVEL_0 = 0;
	public final int LEVEL_1 = 1;
	public final int LEVEL_2 = 2;
	public final int LEVEL_3 = 3;
	public final int LEVEL_4 = 4;
	public final int LEVEL_5 = 5;
	/**
	 * Replaced by the canvas width on every draw. The height stays 700, so the centre line y = 350
	 * used throughout is half of canvasHeight.
	 */
	private int canvasWidth = 800;
	private final int canvasHeight = 700;

	// default param.
	private int baseRadius = 300;
	private int ringRadius = 90;
	private int midRadius = 100;
	private int innerRingRadius = 30;

	double defaultStartLatitude = 37.3432924333333;
	double defaultStartLongitude = 127.108080678333;

	double defaultEndLatitude = 37.3432877416666;
	double defaultEndLongitude = 127.10796863;

	public ServeyView(Context context) {
		super(context);
		initResources();

	}

	public ServeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();

	}

	public ServeyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	private void initResources() {
		userMarker = BitmapFactory.decodeResource(getResources(),
				R.drawable.gps_ser_marker_user);
		markerHeight = userMarker.getHeight();
		markerWidth = userMarker.getWidth();

		strokePaint = new Paint();
		strokePaint.setTextSize(14);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(2);

		textPaint = new Paint();
		textPaint.setTextSize(14);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);

		trackingEnabled = false;
		drawType = LEVEL_0;

	}

	private void drawCrosshair(Canvas canvas, Paint paint) {
		paint.setColor(0xFFC5C5C5);
		canvas.drawLine(canvasWidth / 2, 0, canvasWidth / 2, canvasHeight,
				paint);
		canvas.drawLine(0, 350, canvasWidth, 350, paint);
	}

	/**
	 * The outer ring is always baseRadius and labelled with the current level's range. Every
	 * helper sets its own colour because one Paint is shared. Setting STROKE here also undoes the
	 * FILL left by drawInnerRing at LEVEL_5.
	 */
	private void drawRangeCircle(Canvas canvas, Paint paint, int type) {
		paint.setStyle(Style.STROKE);
		if (type == LEVEL_0) {
			paint.setColor(0xFF1C1CFF);
		}
		String text = "";

		if (type == LEVEL_1) {
			text = "10M";
			paint.setColor(0xFF1C1CFF);
		} else if (type == LEVEL_2) {
			text = "3M";
			paint.setColor(0xFF339900);
		} else if (type == LEVEL_3) {
			text = "1M";
			paint.setColor(0xFFEB7501);
		} else if (type == LEVEL_4) {
			text = "10CM";
			paint.setColor(0xFFCC0000);
		} else if (type == LEVEL_5) {
			text = "10CM";
			paint.setColor(0xFFCC0000);
		} else {
			text = "10M";
			paint.setColor(0xFF1C1CFF);
		}

		canvas.drawCircle(canvas.getWidth() / 2, 350, baseRadius, paint);
		canvas.drawText(text, canvas.getWidth() / 2 - 15, baseRadius + 350 + 20,
				textPaint);
	}

	/**
	 * distance is in metres and distance * 100 is in centimetres. rangeCm is the level's range
	 * in cm (1000 = 10M, 300 = 3M, 100 = 1M, 10 = 10CM). At level 2 with 1.5 m, the radius is 300
	 * * 150 / 300 = 150 px. Anything at or beyond the range sits on the outer ring.
	 */
	private void drawTarget(Canvas canvas, Paint paint, int type,
			double distance, double bearing) {

		// At LEVEL_0 and LEVEL_5 the marker sits at the centre, with no quadrant fill and no
		// distance update to the activity.
		if (type == LEVEL_0 || type == LEVEL_5) {
			Point targetPoint = new Point(canvasWidth / 2, 350);
			drawMarker(canvas, strokePaint, targetPoint);
		} else {

			int rangeCm = baseRadius;

			if (type == LEVEL_1) {
				rangeCm = 1000;
				paint.setColor(0x80C1E8F7);
			} else if (type == LEVEL_2) {
				rangeCm = 300;
				paint.setColor(0x80E0EFB2);
			} else if (type == LEVEL_3) {
				rangeCm = 100;
				paint.setColor(0x80FFEAC1);
			} else if (type == LEVEL_4) {
				rangeCm = 10;
				paint.setColor(0x80FDC6C6);
			}

			int radius = baseRadius;

			if (distance * 100 < rangeCm) {
				// distances inside the range are scaled onto the circle
				radius = (int) (baseRadius * (distance * 100) / rangeCm);
			}

			// The caller adds 90 to the bearing, so a bearing of 0 gives an angle of 90 degrees
			// (cos 0, sin 1). Canvas y grows downward, so the marker lands straight below the
			// centre; at 1.5 m on level 2 that is (centre, 500).
			double b = (Math.PI / 180) * bearing; // degrees to radians
			Point targetPoint = new Point();

			targetPoint.x = (int) (canvasWidth / 2 + radius
					* Math.cos(b));
			targetPoint.y = (int) (350 + radius * Math.sin(b));

			// The fill is drawn after the rings and before the marker, so it lies over the rings
			// but under the marker, in the colour chosen above.
			drawQuadrant(canvas, paint, targetPoint);
			drawMarker(canvas, strokePaint, targetPoint);
			
			
			// The axis components are absolute values, so the activity gets magnitudes without
			// direction. At bearing 0 the left-right value is about 0 and the front-back value is
			// the full distance.
			parentActivity.showLeftRightDistance(Math.abs(Math.cos(b) * distance));// x
			parentActivity.showFrontBackDistance(Math.abs(Math.sin(b) * distance));// y
			parentActivity.showStraightDistance(distance);
			parentActivity.updateAzimuth(bearing);
		}

	}

	/**
	 * Offsets by half the width and the full height so the bitmap's bottom centre lands on the
	 * point.
	 */
	private void drawMarker(Canvas canvas, Paint paint, Point coord) {
		canvas.drawBitmap(userMarker, coord.x - markerWidth / 2, coord.y
				- markerHeight, paint);
	}

	/**
	 * Draws nothing at LEVEL_0. The local ringRadius shadows the field: 90 px at levels 1, 4 and
	 * 5, 100 at level 2 and 30 at level 3, each labelled with the next finer range.
	 */
	private void drawInnerRing(Canvas canvas, Paint paint, int type) {

		String text = "3M";
		int ringRadius = this.ringRadius;

		if (type != LEVEL_0) {
			if (type == LEVEL_1) {
				text = "3M";
				ringRadius = this.ringRadius;
				paint.setColor(0xFF339900);

			} else if (type == LEVEL_2) {
				text = "1M";
				ringRadius = midRadius;
				paint.setColor(0xFFEB7510);
			} else if (type == LEVEL_3) {
				text = "10CM";
				ringRadius = innerRingRadius;
				paint.setColor(0xFFCC0000);
			} else if (type == LEVEL_4) {
				text = "3CM";
				ringRadius = this.ringRadius;
				paint.setColor(0xFFFF0000);
			} else if (type == LEVEL_5) {
				text = "3CM";
				ringRadius = this.ringRadius;
				paint.setStyle(Style.FILL);
				paint.setColor(0xFFFF0000);
			}

			canvas.drawCircle(canvas.getWidth() / 2, 350, ringRadius, paint);
			canvas.drawText(text, canvas.getWidth() / 2 - 15, ringRadius + 350 + 20,
					textPaint);
		}
	}

	/**
	 * Picks the quadrant by the target's side of the centre lines, and points exactly on a line
	 * count as right or lower. STROKE is restored afterwards because the Paint is shared.
	 */
	private void drawQuadrant(Canvas canvas, Paint paint, Point targetXY) {
		paint.setStyle(Style.FILL);
		if (targetXY.x < canvasWidth / 2 && targetXY.y < 350) {
			canvas.drawRect(0, 0, canvasWidth / 2, 350, paint);
		} else if (targetXY.x >= canvasWidth / 2 && targetXY.y < 350) {
			canvas.drawRect(canvasWidth / 2, 0, canvasWidth, 350, paint);
		} else if (targetXY.x < canvasWidth / 2 && targetXY.y >= 350) {
			canvas.drawRect(0, 350, canvasWidth / 2, canvasHeight, paint);
		} else if (targetXY.x >= canvasWidth / 2 && targetXY.y >= 350) {
			canvas.drawRect(canvasWidth / 2, 350, canvasWidth, canvasHeight,
					paint);
		}
		paint.setStyle(Style.STROKE);
	}

	/**
	 * The converter must already be set, because the point is converted right away and cached for
	 * onDraw.
	 */
	public void setStart(double lat, double lon) {
		startLatitude = lat;
		startLongitude = lon;
		GpsFix fix = new GpsFix();
		fix.latitude = lat;
		fix.longitude = lon;
		startPoint = coordinateManager.toCoordinate(fix);
	}

	public void setTracking(boolean bool) {
		this.trackingEnabled = bool;
	}

	public void setEnd(double lat, double lon) {
		endLatitude = lat;
		endLongitude = lon;
		GpsFix fix = new GpsFix();
		fix.latitude = lat;
		fix.longitude = lon;
		endPoint = coordinateManager.toCoordinate(fix);
	}

	public int getDrawType() {
		return drawType;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Keeps the crosshair, target and quadrant on the same centre that the ring helpers take
		// from canvas.getWidth().
		canvasWidth = canvas.getWidth();

		double[] result = coordinateManager.distanceAndBearing(startPoint,
				endPoint);

		// Thresholds in metres: 3 or more is LEVEL_1, 1 to under 3 is LEVEL_2, 0.1 to under 1 is
		// LEVEL_3, above 0.03 to under 0.1 is LEVEL_4, and 0 to 0.03 inclusive is LEVEL_5. So
		// exactly 0.1 gives LEVEL_3 and 0.03 gives LEVEL_5, while a negative distance leaves the
		// level unchanged.
		if (trackingEnabled) {
			if (result[0] >= 3) {
				drawType = LEVEL_1;
			} else if (result[0] >= 1 && result[0] < 3) {
				drawType = LEVEL_2;
			} else if (result[0] >= 0.1 && result[0] < 1) {
				drawType = LEVEL_3;
			} else if (result[0] > 0.03 && result[0] < 0.1) {
				drawType = LEVEL_4;
			} else if (result[0] >= 0 && result[0] <= 0.03) {
				drawType = LEVEL_5;
			}
		}

		drawCrosshair(canvas, strokePaint);
		drawRangeCircle(canvas, strokePaint, drawType);
		drawInnerRing(canvas, strokePaint, drawType);

		drawTarget(canvas, strokePaint, drawType, result[0], 90 + result[1]);

		Log.d("bear", "bear: " + result[1]);

	}

	public void setCoordinateMgr(CoordinateConverter cm) {
		this.coordinateManager = cm;
	}

	public void setParentActivity(ServeyActivity activity) {
		this.parentActivity = activity;
	}
}
