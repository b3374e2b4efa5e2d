/*
 * Draws a compass overlay at the top-right of the view: a dial background, a needle turned by the
 * azimuth, a state badge picked by an integer state, and, only while the azimuth is within 3
 * degrees of 0, an arrow turned by its own angle. The setters only store fields and onDraw reads
 * them on the next pass, so a caller must invalidate the view after changing a value for it to
 * show.
 */
package com.fenvalix.sgc.ui.customwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.fenvalix.sgc.lite.R;

public class CompassView extends View{
	private final String tag = "MapInfoView";

	//	Orientation sensor data
	//	fields to hold data
	private float azimuth = 0;
	private float horizontalAngle = 0;
	private float thirdAngle = 0;
	/**
	 * Until a setter is called, the arrow is drawn at 100 degrees.
	 */
	private float arrowAngle = 100f;

	private int stateType=0;

	private Paint paint;	
	private Bitmap compassBitmap;
	private Bitmap floatStateBitmap;
	private Bitmap fixedStateBitmap;
	private Bitmap autoStateBitmap;
	private Bitmap needleBitmap;
	private Bitmap arrowBitmap;
	private boolean drawIntro = true;


	Context context;

	private DisplayMetrics displayMetrics;


	public CompassView(Context context) {
		super(context);

		this.context = context;
		compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gps_compass_bg);
		needleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gps_compass_niddle);
		arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gps_compass_arrow);
		autoStateBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.gps_ser_state_auto);
		fixedStateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gps_ser_state_fixed);
		floatStateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gps_ser_state_float);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		paint = new Paint();
		paint.setAntiAlias(true);	
	}

	private int getStatusBarHeight() { 
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		int compassWidth = compassBitmap.getWidth();
		int compassHeight = compassBitmap.getHeight();
		int needleWidth = needleBitmap.getWidth();
		int needleHeight = needleBitmap.getHeight();				

		// The dial's top edge sits 100 px down and its right edge is flush with the canvas; the
		// needle, badge and arrow are all placed relative to this.
		int top=100;
		//draw compass bg
		canvas.drawBitmap(compassBitmap, canvasWidth-compassWidth, top, paint); 

		//draw the needle
		Matrix needleMatrix = new Matrix();												
		// Rotation happens about the needle bitmap's own centre and is negated, so the needle
		// turns against the heading; for example, azimuth 90 rotates it by -90 degrees.
		needleMatrix.postRotate(-1 * this.azimuth, needleBitmap.getWidth() / 2, needleBitmap.getHeight() / 2);

		// Centres the needle horizontally on the dial, plus 1 px: with canvas 720, dial 200 and
		// needle 40, x = 100 + 720 - 200 - 20 + 1 = 601, so the needle spans 601 to 641 over a
		// dial spanning 520 to 720.
		needleMatrix.postTranslate(compassWidth/2 + canvasWidth - compassWidth - needleWidth/2 + 1, top + needleHeight/2);						
		canvas.drawBitmap(needleBitmap, needleMatrix, paint);

		//draw the state image
		int stateLeftMargin=18;
		int stateTopMargin=5;						
		// All three badges use the auto badge's width for placement, so they line up only if they
		// share its size.
		int stateX = canvasWidth - autoStateBitmap.getWidth() - stateLeftMargin;
		int stateY = top + compassHeight + stateTopMargin;						
		// State 4 picks the fixed badge and 5 the float badge; every other value, including the
		// default 0, picks the auto badge.
		if(stateType == 4){
			canvas.drawBitmap(fixedStateBitmap, stateX, stateY, paint);	
		} else if(stateType == 5) {
			canvas.drawBitmap(floatStateBitmap, stateX, stateY, paint);	
		}else{
			canvas.drawBitmap(autoStateBitmap, stateX, stateY, paint);							
		}		

		//ecompass mode
		if((azimuth > 357) || (azimuth < 3)){				

			// Reached only for azimuth strictly above 357 or below 3, so 358 and 2.5 show the
			// arrow but 3 and 357 do not; any negative azimuth also passes the lower test.
			int arrowLeftMargin=18;
			int arrowTopMargin=10;
			float arrowX = canvasWidth - arrowBitmap.getWidth() - arrowLeftMargin;
			// The arrow sits 10 px below the badge, measured with the auto badge's height
			// whichever badge was drawn.
			float arrowY = stateY + this.autoStateBitmap.getHeight() + arrowTopMargin;

			Matrix arrowMatrix = new Matrix();	
			// Rotating about the arrow's centre before translating keeps it turning in place;
			// translating first would swing it around the canvas origin.
			arrowMatrix.postRotate(arrowAngle, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
			arrowMatrix.postTranslate(arrowX,arrowY);
			canvas.drawBitmap(arrowBitmap, arrowMatrix, paint);
			Log.d(tag, "arrrAng : "+this.arrowAngle);
		}
	}

	public void setAngle3(float angle){
		this.thirdAngle = angle;
	}

	/**
	 * The double is narrowed to float, which is what the drawing matrix uses.
	 */
	public void setArrowAngle(double angle){
		this.arrowAngle  = (float) angle;
	}

	/**
	 * Any parse failure, including a null string, resets the arrow to 0 degrees instead of keeping
	 * the previous angle.
	 */
	public void setArrowAngle(String angle){
		try{
			this.arrowAngle =  Float.parseFloat(angle);
		}catch(Exception e){
			e.printStackTrace();
			arrowAngle = 0;
		}
	}

	/**
	 * Degrees, stored as given with no wrapping into 0 to 360; onDraw's arrow test depends on the
	 * raw value.
	 */
	public void setAzimuth(float azimuth) {		
		this.azimuth = azimuth;
	}		

	public void setDrawIntro(boolean drawIntro){
		this.drawIntro = drawIntro;
	}

	public void setHoriAngle(float horizontalAngle){
		this.horizontalAngle = horizontalAngle;
	}

	public void setStateType(int type){
		this.stateType = type;
	}



}
