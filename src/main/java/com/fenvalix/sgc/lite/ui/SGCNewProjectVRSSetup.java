/*
 * Collects VRS network settings (server, port, user id and password) and can try a connection
 * before moving on. The project comes from the intent. When one is present, its fields are shown
 * and a fixed mount point is chosen. connectVrs hides the keyboard and checks inputs in order. It
 * then starts an NtripClient on the activity's handler and posts message 210 after five seconds.
 * finishSetup saves the fields and either returns the project to the caller in modify mode or
 * opens the coordinate setup step.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvalix.sgc.data.item.ProjectExtras;
import com.fenvalix.sgc.gps.GpsServiceUtil;
import com.fenvalix.sgc.gps.NtripClient;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.util.AppUtils;

public class SGCNewProjectVRSSetup extends Activity
{
	private View.OnClickListener clickListener = new VrsSetupClickListener(this);
	
	private Handler handler = new VrsSetupHandler(this) ;
	
	NtripClient vrsClient;
	ProjectExtras vrsInfo;
	boolean modifyMode;
	
	/**
	 * Set only when the intent carries a project; otherwise it stays null and is both saved and
	 * passed to the client as null.
	 */
	private String mountPoint;
	
	EditText serverEdit;
	private EditText portEdit;
	EditText userIdEdit;
	private EditText passwordEdit;
	
	Button nextButton;		
	
	private void applyModifyMode()
	{
		modifyMode = getIntent().getBooleanExtra("ProjectModifyMode", false);
		
		if(modifyMode)
		{
			findViewById(R.id.linear_new_proj_step).setVisibility(View.GONE);
			findViewById(R.id.btn_prev).setVisibility(View.GONE);
			
			TextView view = ((TextView)findViewById(R.id.txt_title));
			view.setText(R.string.vrs_setup);
			
			nextButton.setBackgroundResource(R.drawable.btn_popup);
			nextButton.setText(R.string.confirm);
		}
	}	
	
	final void showToast(int resId)
	{
		Toast toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	private void loadVrsInfo()
	{
		vrsInfo = (ProjectExtras)getIntent().getParcelableExtra("ProjectInformation");
			
		if(vrsInfo != null)
		{
			serverEdit.setText(vrsInfo.getVrsServer());
			portEdit.setText(vrsInfo.getVrsPort());	
			userIdEdit.setText(vrsInfo.getVrsUserId());
			passwordEdit.setText(vrsInfo.getVrsPassword());	
			// The mount point is fixed here, so the data stream saved by saveVrsInfo is always
			// this value.
			mountPoint = "RTKNet-RTCM23";
		}	
	
	}
	
	final void saveVrsInfo()
	{
		vrsInfo.setVrsServer(serverEdit.getText().toString());
		vrsInfo.setVrsPort(portEdit.getText().toString());
		vrsInfo.setVrsUserId(userIdEdit.getText().toString());
		vrsInfo.setVrsPassword(passwordEdit.getText().toString());
		vrsInfo.setVrsDataStream(mountPoint);	
	}
	
	final void connectVrs()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(serverEdit.getWindowToken(), 0);

		String host;
		String port = null;
		String id = null;
		String pwd = null;
		
		// resId is meaningful only when showFocus is non-null.
		int resId = 0;
		View showFocus;
		
		// validate the inputs in order; the first invalid one is reported and focused
		do
		{
			showFocus = null;
			
			host = serverEdit.getText().toString();
			if(!AppUtils.isValidIp(host))
			{
				resId = R.string.message_vrsserver;
				showFocus = serverEdit;
				break;
			}
			port = portEdit.getText().toString();
			if(!AppUtils.isValidPort(port))
			{
				resId = R.string.message_vrsport;
				showFocus = portEdit;
				break;
			}
			
			// An empty user id or an empty password both report the user id message and focus the
			// user id field.
			if(userIdEdit.getText().length()<=0 || passwordEdit.getText().length() <= 0)
			{
				resId = R.string.message_vrsuserid;
				showFocus = userIdEdit;
				break;
			}	

			id = userIdEdit.getText().toString();
			pwd = passwordEdit.getText().toString();					
		}while(false);
		
		if(showFocus != null)
		{			
			showToast(resId);
			showFocus.requestFocus();
			return;			
		}
		
		// Credentials are joined as "id:pwd" before encoding; for example, user "a" and password
		// "b" give "a:b".
		String encoded = GpsServiceUtil.encodeBase64(id + ":" + pwd);
		
		vrsClient = new NtripClient(handler, host, Integer.parseInt(port), encoded, mountPoint);		

		vrsClient.start();
		// Message code 210 reaches the handler after 5000 ms, whether or not the client has
		// connected.
		handler.sendEmptyMessageDelayed(210, 5000);
	}
	
	final void finishSetup()
	{
		// Saving first means both branches pass the updated project on.
		saveVrsInfo();	
		
		if(modifyMode)
		{
			// Reuses the launching intent as the result, replacing its ProjectInformation extra
			// with the edited project.
			Intent intent = getIntent();
			intent.putExtra("ProjectInformation", (Parcelable) vrsInfo);
			this.setResult(RESULT_OK, intent);			
			
			finish();
		}
		else
		{
			Intent intent = new Intent();
			// A new project moves on to the coordinate setup step, and finish removes this step
			// from the back stack.
			intent.setClass(getApplicationContext(), SGCNewProjectCoordSetup.class);
			intent.putExtra("ProjectInformation", (Parcelable) vrsInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left, R.anim.hold);
			
			finish();
		}
	}	
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_project_vrs_setup);
		
		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
		findViewById(R.id.btn_prev).setOnClickListener(clickListener);
		
		nextButton = (Button)findViewById(R.id.btn_next);		
		nextButton.setOnClickListener(clickListener);
		
		serverEdit = (EditText)findViewById(R.id.edit_vrs_server);
		portEdit = (EditText)findViewById(R.id.edit_vrs_port);
		userIdEdit = (EditText)findViewById(R.id.edit_vrs_id);
		passwordEdit = (EditText)findViewById(R.id.edit_vrs_password);
		
		// Both run after the views are bound; applyModifyMode needs nextButton.
		applyModifyMode();		
		loadVrsInfo();
	}	
}
