/*
 * Shows a stored photo full screen with drag and pinch-zoom, and lets an editable caller delete
 * it. loadImage decodes the file, rotates it by its EXIF orientation, scales it to the screen
 * width in portrait or the screen height in landscape, and centers it along the other axis with
 * the shared matrix. The touch listener moves through modes 0 (idle), 1 (drag) and 2 (zoom), and
 * redraws the matrix from savedMatrix on each move. A confirmed delete removes the file and
 * returns 8193.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class ImageViewerActivity extends Activity {
    
    private final String TAG = "ImageViewerActivity";

    private String imageName;
    private Button deleteButton;
    private boolean isEditable;
    
    /**
     * Set by loadImage. imageWidth and imageHeight are the scaled bitmap's size, which the drag
     * bounds need.
     */
    int screenWidth, screenHeight;
    int imageWidth, imageHeight;
    
    int mode = 0;
    /**
     * Matrix as it was when the gesture began. Each move resets matrix to it and applies the total
     * offset or ratio since then, so per-event changes do not pile up.
     */
    Matrix savedMatrix = new Matrix();
    Matrix matrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;
    
    /**
     * Distance between the first two pointers, so the event must have at least two. For example,
     * pointers at (0,0) and (30,40) are 50 apart.
     */
    final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }
    
    private View.OnClickListener clickListener = new ImageViewerClickListener(this);
    
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;

            // Handle touch events here...
            switch (event.getAction()
                    & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1; //DRAG
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                
                // Touches closer than 10 px are ignored, which keeps the later newDist/oldDist
                // ratio away from a tiny divisor. The mode stays as it was.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    calcMidPoint(midPoint, event);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. The remaining finger will not drag until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) { // DRAG
                    matrix.set(savedMatrix);
                    final float[] matrixValues = new float[9];
                    matrix.getValues(matrixValues);
                    float transX = matrixValues[Matrix.MTRANS_X];
                    float transY = matrixValues[Matrix.MTRANS_Y];
                    float scale = matrixValues[Matrix.MSCALE_X];
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    // Horizontal panning is allowed only when the scaled image is wider than the
                    // screen. The left edge is kept at or below 0 and the right edge at or beyond
                    // the view width. For example, imageWidth 1000, scale 1, view width 800,
                    // transX -100 and dx -150 overshoot -200, so dx becomes 100 + 800 - 1000 =
                    // -100.
                    if (screenWidth < imageWidth * scale) {
                        if(transX + dx > 0) {
                            dx = -transX;
                        } else if (transX + dx < -imageWidth * scale + view.getWidth()) {
                            dx = -transX + view.getWidth() - imageWidth * scale;
                        }
                    } else {
                        dx = 0;
                    }
                    if (screenHeight < imageHeight * scale) {
                        if(transY + dy > 0) {
                            dy = -transY;
                        } else if (transY + dy < -imageHeight * scale + view.getHeight()) {
                            dy = -transY + view.getHeight() - imageHeight * scale;
                        }
                    } else {
                        dy = 0;
                    }
                    matrix.postTranslate(dx, dy);
                    
                } else if (mode == 2) { // ZOOM
                    final float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        final float scale = newDist / oldDist;
                        final float[] values = new float[9];
                        matrix.getValues(values);
                        float newScaleX = values[Matrix.MSCALE_X] * scale;
                        float newScaleY = values[Matrix.MSCALE_Y] * scale;
                        // The zoom is applied only if the resulting scale stays strictly between
                        // 0.5 and 2; otherwise matrix stays at the saved state. For example, scale
                        // 1.0 with fingers going from 100 px to 250 px apart would give 2.5, so it
                        // is refused. The pivot is the screen center, not the fingers.
                        if (0.5f < newScaleX && newScaleX < 2f && 
                            0.5f < newScaleY && newScaleY < 2f) {
                            matrix.postScale(scale, scale,  screenWidth / 2,  screenHeight / 2);
                        }
                    } 
                }
                break;
            }

            // The matrix is reapplied on every event, including down and up.
            view.setImageMatrix(matrix);
            return true; // indicate event was handled
        }     
    };
    
    /**
     * Ignores the event and always uses the screen center, with integer halves.
     */
    final void calcMidPoint(PointF midPoint, MotionEvent event) {
        midPoint.set(screenWidth / 2, screenHeight / 2);
    }
    
    private void loadImage() {
        ImageView imageView = (ImageView) findViewById(R.id.img_view);
        String directory = StorageHelper.getImageDirectory(
                ImageViewerActivity.this.getApplicationContext());
        String path = directory + imageName;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            bitmap = AppUtils.rotateBitmap(bitmap, orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Display size, used both for fitting the image and for the drag and zoom limits.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        
        // Portrait fits the width. For example, on a 720x1280 screen a 1440x1080 bitmap gets scale
        // 0.5, becomes 720x540 and is moved down by (1280 - 540) / 2 = 370. When the widths
        // already match, no scaled copy is made.
        if (screenHeight > screenWidth) {
            int origWidth = bitmap.getWidth();
            int origHeight = bitmap.getHeight();
            float scale = 1; // portrait
            if (screenWidth != origWidth) {
                scale = (float) screenWidth / (float) origWidth;
                int targetWidth = (int) ((float) origWidth * scale);
                int targetHeight = (int) ((float) origHeight * scale);
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        targetWidth, targetHeight, true);
            } 
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            float dy = (screenHeight - scale * origHeight) / 2 ;
            matrix.postTranslate(0,dy);
        } else {
            int origWidth = bitmap.getWidth();
            int origHeight = bitmap.getHeight();
            float scale = 1;    // landscape
            if (screenHeight != origHeight) {
                scale = (float) screenHeight / (float) origHeight;
                int targetWidth = (int) ((float) origWidth * scale);
                int targetHeight = (int) ((float) origHeight * scale);
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        targetWidth, targetHeight, true);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            float dx = (screenWidth - scale * origWidth) / 2 ;
            matrix.postTranslate(dx,0);
        }
        
        imageView.setImageMatrix(matrix);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(touchListener);        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // After the delete confirmation returns OK, the file is removed and 8193 tells the caller
        // to clear its picture, as AddPointActivity does for request 8200.
        if (requestCode == 8196 && resultCode == Activity.RESULT_OK) {
            String directory = StorageHelper.getImageDirectory(
                    ImageViewerActivity.this.getApplicationContext());
            String path = directory + imageName;
            File file = new File(path);
            file.delete();
            
            setResult(8193);    // delete the image
            finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.image_viewer);
        
        Intent intent = getIntent();
        isEditable = intent.getBooleanExtra("Is_Editable", false);

        findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
        deleteButton = (Button) findViewById(R.id.btn_top_menu_delete);
        deleteButton.setOnClickListener(clickListener);
        
        // Deleting is offered only when the caller passes Is_Editable true.
        if (!isEditable) {
            deleteButton.setVisibility(View.GONE);
        }
        
        // Must be read before loadImage, which builds the file path from it.
        imageName = getIntent().getStringExtra("Image_Name");
        
        loadImage();
    }
}
