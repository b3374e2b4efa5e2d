/*
 * Collects a control point and a GPS point into one PointInfoItem and shows both sets of
 * coordinates. onCreate reads the project from the launching intent and builds a
 * CoordinateConverter from its projection and datum. Point pickers are opened with intents from
 * createActivityIntent, and their answers come back through onActivityResult, which merges each
 * pick into the shared pointInfo field. A control-point pick shows the item's stored northing,
 * easting and elevation directly, while a GPS pick shows them after conversion through the
 * converter.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvalix.sgc.coordinates.Coordinate;
import com.fenvalix.sgc.coordinates.CoordinateConverter;
import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.lite.R;

public class AddLocalizationPointActivity extends Activity {

    private TextView nameText;
    private TextView cpNText;
    private TextView cpEText;
    private TextView cpZText;
    private TextView gpsNText;
    private TextView gpsEText;
    private TextView gpsZText;

    private ProjectInfoItem projectInfo;

    /**
     * Built during field initialization, so it exists before onCreate has assigned any of the view
     * fields.
     */
    private View.OnClickListener clickListener = new AddLocalizationPointClickListener(this);

    /**
     * Builds an explicit intent for cls that carries PointList_ActivityType 2 and the current
     * project. Call it only after onCreate, because projectInfo is null until then.
     */
    final Intent createActivityIntent(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), cls);
        intent.putExtra("PointList_ActivityType", 2);
        intent.putExtra("ProjectInformation", projectInfo);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. In both handled cases data is read without a
        // null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4353: {
                    // Point info from control point
                    PointInfoItem newCpInfo = data.getParcelableExtra("PointInformation");
                    if (newCpInfo != null) {
                        // pointInfo stays null until a control point or a GPS point is picked.
                        if (pointInfo == null) {
                            pointInfo = newCpInfo;
                        } else {
                            // When an item already exists, copyFrom is called on the new control
                            // point with the old item, and then the new object replaces it. The
                            // GPS branch below does the reverse and copies into the existing
                            // object.
                            newCpInfo.copyFrom(pointInfo);
                            pointInfo = newCpInfo;
                        }
                        nameText.setText(pointInfo.getName());
                        // Northing, easting and elevation are shown as N, E and Z with four
                        // decimals in the default locale, e.g. 12.3 shows as "12.3000".
                        cpNText.setText(String.format("%.4f", pointInfo.getNorthing()));
                        cpEText.setText(String.format("%.4f", pointInfo.getEasting()));
                        cpZText.setText(String.format("%.4f", pointInfo.getElevation()));
                    }
                    break;
                }

                case 4354: {
                    // Point info from GPS point
                    PointInfoItem newGPSInfo = data.getParcelableExtra("PointInformation");
                    if (newGPSInfo != null) {
                        if (pointInfo == null) {
                            pointInfo = newGPSInfo;
                        } else {
                            // The existing pointInfo object is kept and receives the GPS pick, so
                            // the control-point values shown earlier belong to the same item.
                            pointInfo.copyFrom(newGPSInfo);
                        }
                        // These values are shown as the converter formats them, not with the fixed
                        // four-decimal format used for the control point.
                        Coordinate coord = converter.toCoordinate(pointInfo);
                        gpsNText.setText(coord.getNorthingText());
                        gpsEText.setText(coord.getEastingText());
                        gpsZText.setText(coord.getHeightText());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shared by both result cases and visible to code in the same package.
     */
    PointInfoItem pointInfo;
    /**
     * Assigned in onCreate. It must exist before any GPS result arrives.
     */
    private CoordinateConverter converter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_localization_point);

        findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
        findViewById(R.id.btn_save).setOnClickListener(clickListener);
        findViewById(R.id.btn_select_cp_point).setOnClickListener(clickListener);
        findViewById(R.id.btn_select_gps_point).setOnClickListener(clickListener);
        nameText = (TextView) findViewById(R.id.text_pointname);
        cpNText = (TextView) findViewById(R.id.text_cp_n);
        cpEText = (TextView) findViewById(R.id.text_cp_e);
        cpZText = (TextView) findViewById(R.id.text_cp_z);
        gpsNText = (TextView) findViewById(R.id.text_gps_n);
        gpsEText = (TextView) findViewById(R.id.text_gps_e);
        gpsZText = (TextView) findViewById(R.id.text_gps_z);

        projectInfo = getIntent().getParcelableExtra("ProjectInformation");
        // The converter is built from the project's projection and datum. The launching intent
        // must carry the "ProjectInformation" extra.
        converter = new CoordinateConverter(this, projectInfo.getProjection(),
                projectInfo.getDatum());
    }
}
