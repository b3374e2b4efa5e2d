/*
 * Form for entering a new survey point: name, code, type, north/east/elevation coordinates, an
 * optional photo and an optional audio clip. onCreate reads the project id and, if the project has
 * a latest point, fills in a suggested name from it. Sub-screens report back through
 * onActivityResult, which updates the type label, the picture and audio file names, or acts on a
 * duplicate-name answer. saveOrConfirm checks the typed name against the project's points before
 * saveNewPoint builds the item, stores it through DataManager and closes the screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

import java.io.IOException;

public class AddPointActivity extends Activity {
    protected int projectId;
    private EditText nameEdit;
    private EditText codeEdit;
    TextView typeText;
    private EditText coordNEdit;
    private EditText coordEEdit;
    private EditText coordZEdit;
    private Button saveButton;
    private Button recordAudioButton;
    private Button takePictureButton;
    private LinearLayout takePictureLayout;
    private ImageView pictureView;

    /**
     * Null until a picture or clip comes back, and set back to null when it is removed. Both are
     * stored on the saved point as they are, null included.
     */
    String pictureName;
    String audioName;

    private View.OnClickListener clickListener = new AddPointFormClickListener(this);

    /* package */ final void saveOrConfirm() {
        String pointName = nameEdit.getText().toString();
        boolean duplicated = DataManager.getInstance(getApplicationContext())
                .hasPoint(projectId, pointName);
        if (duplicated) {
            AppUtils.showDuplicatePointDialog(this, pointName);
        } else {
            saveNewPoint();
        }
    }

    /**
     * If any coordinate fails to parse, the stack trace is printed and the method returns with
     * nothing saved, no message and the form still open. For example, "12.5" parses, but an empty
     * field throws NumberFormatException. Setters that already ran only touch the discarded item.
     */
    private void saveNewPoint() {
        String pointName = nameEdit.getText().toString();

        PointInfoItem pointInfoItem = new PointInfoItem(projectId);
        pointInfoItem.setName(pointName);
        String pointCode = codeEdit.getText().toString();
        pointInfoItem.setCode(pointCode);
        // The type is recovered from its displayed label, so the label has to be one
        // AppUtils.toPointMode recognises.
        PointMode pointType = AppUtils.toPointMode(AddPointActivity.this,
                typeText.getText().toString());
        pointInfoItem.setMode(pointType);
        try {
            double coordNorth = Double.parseDouble(coordNEdit.getText().toString());
            pointInfoItem.setNorthing(coordNorth);
            double coordEast = Double.parseDouble(coordEEdit.getText().toString());
            pointInfoItem.setEasting(coordEast);
            double coordUp = Double.parseDouble(coordZEdit.getText().toString());
            pointInfoItem.setElevation(coordUp);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return;
        }

        pointInfoItem.setImageName(pictureName);
        pointInfoItem.setAudioName(audioName);

        // The toast and finish run only after a successful save, with the name formatted into the
        // surveypointcomplete string.
        DataManager.getInstance(getApplicationContext()).savePoint(pointInfoItem);

        Toast.makeText(this, String.format(getString(R.string.surveypointcomplete),
                pointName), Toast.LENGTH_SHORT).show();

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The chosen type label comes back in ResultValue. A null label leaves the current one in
        // place.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            String type = data.getStringExtra("ResultValue");
            if (type != null)
                typeText.setText(type);
        } else if (requestCode == 8193 && resultCode == Activity.RESULT_OK) {
            // Swaps the take-picture buttons for the preview. The path is the plain concatenation
            // of the image directory and the returned name. The decoded bitmap is rotated by its
            // EXIF orientation, which defaults to normal; if EXIF cannot be read, the unrotated
            // bitmap is shown.
            takePictureLayout.setVisibility(View.INVISIBLE);
            pictureView.setVisibility(View.VISIBLE);
            String fileName = data.getStringExtra("SaveFileName");
            String directory = StorageHelper.getImageDirectory(getApplicationContext());
            String path = directory + fileName;
            Bitmap bm = BitmapFactory.decodeFile(path);
            try {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                bm = AppUtils.rotateBitmap(bm, orientation);
            } catch (IOException e) {
                e.printStackTrace();
            }
            pictureView.setImageBitmap(bm);
            pictureName = fileName;
        } else if (requestCode == 8194){
            if (resultCode == Activity.RESULT_OK) {
                audioName = data.getStringExtra("Audio_Name");
                recordAudioButton.setBackgroundResource(R.drawable.btn_audio_exist);
            } else if(resultCode == 8194) {
                audioName = null;
                recordAudioButton.setBackgroundResource(R.drawable.btn_audio);
            }
        } else if (requestCode == 8200 && resultCode == 8193) {
            pictureView.setImageResource(R.drawable.gps_btn_camera_nodata_nor);
            pictureName = null;
            pictureView.setVisibility(View.INVISIBLE);
            takePictureLayout.setVisibility(View.VISIBLE);
        } else if (requestCode == 4100) {
            // 16 is the default when data or the extra is missing. It matches neither branch
            // below, so such a result does nothing.
            int resultType = 16;
            String resultValue = null;
            if (data != null) {
                resultType = data.getIntExtra("ResultType", 16);
                resultValue = data.getStringExtra("ResultValue");
            }

            if (resultType == 1) {
                if (resultValue != null && resultValue.length() > 0) {
                    nameEdit.setText(resultValue);
                }
                // A non-empty returned name replaces the typed one before checking again, so a
                // name that is still a duplicate shows the dialog once more.
                saveOrConfirm();
            } else if (resultType == 2) {
                // Type 2 calls deletePoint with the typed name, then saves without checking
                // again.
                String pointName = nameEdit.getText().toString();
                DataManager.getInstance(this.getApplicationContext())
                    .deletePoint(projectId, pointName);
                saveNewPoint();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_point);
        Intent intent = getIntent();
        // -1 when the launching intent has no ProjectId.
        projectId = intent.getIntExtra("ProjectId", -1);

        findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
        nameEdit = (EditText) findViewById(R.id.edit_point_name);
        codeEdit = (EditText) findViewById(R.id.edit_point_code);
        typeText = (TextView) findViewById(R.id.txt_point_type);
        typeText.setOnClickListener(clickListener);
        // The default label must be one that AppUtils.toPointMode maps back when saving.
        typeText.setText(R.string.ptype_normal);
        coordNEdit = (EditText) findViewById(R.id.edit_point_cood_n);
        coordEEdit = (EditText) findViewById(R.id.edit_point_cood_e);
        coordZEdit = (EditText) findViewById(R.id.eidt_point_cood_z);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(clickListener);
        recordAudioButton = (Button) findViewById(R.id.btn_recordaudio);
        recordAudioButton.setOnClickListener(clickListener);
        takePictureButton = (Button) findViewById(R.id.btn_takepicture);
        takePictureButton.setOnClickListener(clickListener);
        pictureView = (ImageView) findViewById(R.id.img_picture);
        pictureView.setOnClickListener(clickListener);
        // Kept hidden until a picture result arrives.
        pictureView.setVisibility(View.INVISIBLE);
        takePictureLayout = (LinearLayout) findViewById(R.id.lin_takepic_btn);

        // When the project has no latest point, the name field stays empty.
        PointInfoItem pointInfo = DataManager.getInstance(getApplicationContext())
                .getLatestPoint(projectId, false);
        if (pointInfo != null) {
            String name = AppUtils.incrementTrailingNumber(pointInfo.getName());
            nameEdit.setText(name);
        }
    }

}
