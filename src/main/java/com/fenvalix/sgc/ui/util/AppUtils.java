/*
 * Static UI helpers: rotate a bitmap by an EXIF orientation, map point modes to and from display
 * strings, build a GpsPoint from a project's VRS settings, launch confirm dialogs, validate IP and
 * port text, and bump a name's trailing number. The only shared state is the SGCPreference
 * preferences file: saveFlag writes booleans that getFlag reads back, defaulting to false.
 * showAlertDialog uses ALERT_VIEW_KEY there, with AlertDismissCallback setting it, so the optional
 * alert stops appearing once the user cancels it.
 */
package com.fenvalix.sgc.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Patterns;

import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.manager.DataManager;
import com.fenvalix.sgc.gps.GpsServiceUtil;
import com.fenvalix.sgc.gps.GpsPoint;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.lite.ui.ConfirmDialog;
import com.fenvalix.sgc.ui.customwidget.ConfirmDialog2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	/**
	 * One or more digits anchored to the end of the string; a name with no trailing digits has no
	 * match.
	 */
	private static final Pattern TRAILING_DIGITS = Pattern.compile("[0-9]{1,}$");

	public static String EXTRA_TITLE = "Dialog_Title";
	public static String EXTRA_CONTENT = "Dialog_Content";
	public static String EXTRA_FIRST_BUTTON = "Dialog_First_Btn";
	public static String EXTRA_SECOND_BUTTON = "Dialog_Second_Btn";
	public static String ALERT_VIEW_KEY = "AlertView";
	private static String PREFS_NAME = "SGCPreference";

	public static Bitmap rotateBitmap(Bitmap src, int orientation){
		int photo_w = src.getWidth();
		int photo_h = src.getHeight();

		// Any orientation not listed, including mirrored ones and NORMAL, leaves the angle at 0.
		float angle = 0;
		switch(orientation) {
		case ExifInterface.ORIENTATION_NORMAL:
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			angle = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			angle = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			angle = 270;
			break;
		}

		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		// For 90 and 270 the result's width and height are swapped relative to src; the last
		// argument enables filtering while resampling.
		return Bitmap.createBitmap(src, 0 ,0 , photo_w, photo_h, matrix, true);

	}
	
	public static PointMode toPointMode(Context context, String str) {
		// Only an exact match with the CP label gives CP; any other string, including other
		// point-type labels, becomes MANUAL.
		PointMode type = str.equals(context.getString(R.string.ptype_cp))? PointMode.CP : PointMode.MANUAL;
		return type;
	}

	public static GpsPoint toGpsPoint(ProjectInfoItem item) {
		GpsPoint cp = new GpsPoint();
		cp.host = item.getVrsServer();
		// Throws NumberFormatException if the VRS port is not an integer.
		cp.port = Integer.parseInt(item.getVrsPort());
		// The user id and password are joined as "id:password" for the Basic token.
		cp.password = GpsServiceUtil.encodeBase64(item.getVrsUserId() + ":" + item.getVrsPassword());		
		cp.mountPoint = item.getVrsDataStream();
        cp.bluetoothAddress = item.getReceiverAddress();
        return cp;
	}

    public static String getPointTypeName(Context context, PointMode type){
        String name = null;
        // SINGLE and CONTINUOUS share the GPS label; any mode not listed here returns null.
        switch(type){
            case CP:
                name = context.getString(R.string.ptype_cp);
                break;
            case MANUAL:
                name = context.getString(R.string.ptype_normal);
                break;
            case SINGLE:
            case CONTINUOUS:
                name = context.getString(R.string.ptype_gps);
                break;
            case LOCALIZATION:
                name = context.getString(R.string.ptype_localization);
        }

        return name;
    }

	/**
	 * The activity receives the outcome in onActivityResult under request code 4100, with the edit
	 * field prefilled with the duplicate name.
	 */
	public static void showDuplicatePointDialog(Activity context, String name) {
		final Intent intent = new Intent();
		intent.setClass(context, ConfirmDialog.class);
		intent.putExtra("TitleId", R.string.duplicatepoint_title);
		intent.putExtra("Primary", name);
		intent.putExtra("Secondary", R.string.duplicatepoint_message);
		intent.putExtra("EditEnable", true);
		intent.putExtra("EditText", name);
		intent.putExtra("ConfirmTextId", R.string.modify);
		intent.putExtra("CancelTextId", R.string.replace);
		intent.putExtra("DisableBackpress", true);
		
		context.startActivityForResult(intent, 4100);
	}
	
	/**
	 * Both buttons are always supplied, so DialogCommon shows both; confirm returns RESULT_OK and
	 * the other button RESULT_CANCELED under reqcode.
	 */
	public static void showConfirmDialog(Activity context, String title, String content, int reqcode) {

        final Intent intent = new Intent(context, DialogCommon.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_FIRST_BUTTON, context.getString(R.string.confirm));
        intent.putExtra(EXTRA_SECOND_BUTTON, context.getString(R.string.cancel));
    
        context.startActivityForResult(intent, reqcode);
	}

	public static void saveFlag(Context context, String key, boolean b) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
		editor.putBoolean(key, b);
		// commit writes synchronously on the calling thread; its success result is ignored.
		editor.commit();
	}

	/**
	 * With alwaysShow true, the dialog appears every time without a cancel button; with false, it
	 * is skipped once the flag is set, otherwise shown with a cancel button whose callback sets
	 * the flag.
	 */
	public static void showAlertDialog(final Context context, boolean alwaysShow){
		ConfirmDialog2 dialog = new ConfirmDialog2(context, R.layout.dialog_message);
		dialog.setCallback(new AlertDismissCallback(context));
		dialog.setTitleResource(R.string.lite_alert_title);
		dialog.setContentResource(R.string.lite_alert_content);
		if(!alwaysShow){  //only show when home page is loaded
			if(getFlag(context, ALERT_VIEW_KEY))
				return;
			else
				dialog.showCancelButton();
		}

			dialog.show();
	}

	public static boolean hasEnoughProjects(Context context) {
		int count = DataManager.getInstance(context).countProjects();
		// True from 20 projects upward: 19 gives false and 20 gives true.
		if(count < 20)
			return false;
		else
			return true;

	}

	public static boolean isValidIp(String ip){
		// String.matches needs the whole string to fit the pattern, so surrounding spaces or extra
		// text fail.
		return ip.matches(Patterns.IP_ADDRESS.pattern());
	}

	public static void showProjectLimitDialog(Context context) {
		ConfirmDialog2 dialog = new ConfirmDialog2(context, R.layout.dialog_message);
		dialog.setTitleResource(R.string.lite_alert_title);
		dialog.setContentResource(R.string.lite_alert_limit);
		dialog.show();

	}


	public static boolean getFlag(Context context, String key){
		return context.getSharedPreferences(PREFS_NAME, 0).getBoolean(key, false);
	}


	public static boolean isValidPort(String portStr){
		boolean result = false;
		// The first digit is 1 to 9, followed by up to four digits, so only 1 to 99999 without
		// leading zeros pass; the check below then cuts this to 1 to 65535, so "0", "080" and
		// "65536" all fail.
		if(portStr.matches("^[1-9]{1,1}[0-9]{0,4}$")){
			try{
				int port = Integer.valueOf(portStr);
				 if(port<65536)
					 result = true;
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String incrementTrailingNumber(String name){
        String newName;
		Matcher matcher = TRAILING_DIGITS.matcher(name);
        String number;
		// Leading zeros in the trailing number are dropped: "pt09" becomes "pt10", "P99" becomes
		// "P100", and a name with no trailing digits gets "1" appended, as in "pt" to "pt1"; a
		// digit run beyond int range throws NumberFormatException.
		if(matcher.find()){
            newName = name.substring(0,matcher.start());
			number = name.substring(matcher.start(),matcher.end());
            number = String.valueOf(Integer.parseInt(number)+1);
		}
        else {
            newName = name;
			number = "1";
        }

        return newName+number;

	}
}
