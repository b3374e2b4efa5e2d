/*
 * Sets up a project's GPS equipment: receiver type, antenna height, epoch count and a Bluetooth
 * device picked from a single-choice list. The project comes from the intent and gets default
 * equipment if it is new and untouched. While the activity is resumed, one broadcast receiver
 * listens for found devices and for the end of discovery. A Handler shared with the
 * BluetoothConnection gets a delayed message 100 one second after creation. Picker activities
 * return receiver type and epoch count through request codes 1 and 2. saveEquipmentSetup writes
 * the fields back and resolves the checked device name to its address through deviceNames.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.sgc.data.item.ProjectMeta;
import com.fenvalix.sgc.gps.BluetoothConnection;
import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.adapter.CheckListAdapter;

import java.util.HashMap;
import java.util.Iterator;

public class SGCNewProjectEquipmentSetup extends Activity
{
	private View.OnClickListener clickListener = new EquipmentSetupClickListener(this);

	/**
	 * Registered once per filter in onResume; the single unregisterReceiver call in onPause
	 * removes it for both filters.
	 */
	private final BroadcastReceiver deviceReceiver = new BluetoothDeviceReceiver(this);	
	
	/**
	 * The same handler is given to the BluetoothConnection and gets the delayed startup message.
	 */
	Handler handler = new EquipmentSetupHandler(this);	
	BluetoothAdapter bluetoothAdapter;
	BluetoothConnection gpsReceiver;
	
	ProjectMeta equipmentSetup;
	boolean modifyMode;
	
	TextView receiverText;	
	TextView epochText;
	private EditText antennaHeightEdit;
	
	Button nextButton;
	Button searchButton;
	ListView deviceList;
	CheckListAdapter  receiverAdapter;
	
	/**
	 * Raw map; saveEquipmentSetup casts each key and value to String.
	 */
	HashMap deviceNames;
	
	private void applyModifyMode()
	{
		modifyMode = getIntent().getBooleanExtra("ProjectModifyMode", false);
		
		if(modifyMode)
		{
			findViewById(R.id.linear_new_proj_step).setVisibility(View.GONE);
			findViewById(R.id.btn_prev).setVisibility(View.GONE);
			
			TextView view = ((TextView)findViewById(R.id.txt_title));
			view.setText(R.string.equipment_setup);
			
			nextButton.setBackgroundResource(R.drawable.btn_popup);
			nextButton.setText(R.string.confirm);			
		}
	}

	private void loadEquipmentSetup()
	{
		equipmentSetup = (ProjectMeta)getIntent().getParcelableExtra("ProjectInformation");
		
		if(equipmentSetup != null)
		{	
			// Defaults apply only to a new project whose equipment is untouched. The receiver
			// name and address start empty.
			if(equipmentSetup.isNew() && !equipmentSetup.isEquipmentChanged())
			{
				equipmentSetup.setEquipment(getString(R.string.topconhyper2), "", "", getString(R.string.oneepoch), getString(R.string.oneepoch));
			}
			

			receiverText.setText(equipmentSetup.getReceiverType());
			
			// Antenna height and epoch count are stored and shown as strings.
			antennaHeightEdit.setText(equipmentSetup.getAntennaHeight());
			epochText.setText(equipmentSetup.getEpochCount());
		}
	}
	
	/**
	 * Requires equipmentSetup to be non-null, that is, a project was passed in the intent.
	 */
	final void saveEquipmentSetup()
	{
		equipmentSetup.setReceiverType(receiverText.getText().toString());
		equipmentSetup.setAntennaHeight(antennaHeightEdit.getText().toString());
		equipmentSetup.setEpochCount(epochText.getText().toString());	
		
		// The device name and address are stored only when a row is checked. Otherwise the
		// receiver name and address keep their earlier values.
		int position = deviceList.getCheckedItemPosition();
		if(position!=ListView.INVALID_POSITION)
		{
			String gpsName;
			
			gpsName = receiverAdapter.getItemText(position);
			
			// deviceNames maps device address to device name
			Iterator it = deviceNames.keySet().iterator();
			while(it.hasNext())
			{
		        String address = (String)it.next();
		        String name = (String)deviceNames.get(address);
		        // Matching ignores case. If several addresses share the name, each match calls the
		        // setter, and the last one iterated wins, in HashMap order, which is not defined.
		        if(name.equalsIgnoreCase(gpsName))
		        {
		        	equipmentSetup.setReceiverNameAndAddress(gpsName, address);
		        }
		    }	        
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Results with RESULT_CANCELED are ignored; ResultType defaults to 2, so only an explicit
		// 1 updates a field.
		if(resultCode != RESULT_CANCELED)
		{
			int resultType = 2;
			String resultValue = null;

			if(data != null)
			{
				resultType = data.getIntExtra("ResultType", 2);
				resultValue = data.getStringExtra("ResultValue");
			}

			switch(requestCode)
			{
				case 1:
					if(resultType == 1)
					{
						receiverText.setText(resultValue);
					}
					break;	
					
				case 2:
					if(resultType == 1)
					{
						epochText.setText(resultValue);
					}
					break;

				default:
					break;
			}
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
		setContentView(R.layout.new_project_equ_setup);
		
		findViewById(R.id.btn_prev).setOnClickListener(clickListener);
		findViewById(R.id.btn_top_menu).setOnClickListener(clickListener);
		
		nextButton = (Button)findViewById(R.id.btn_next);
		nextButton.setOnClickListener(clickListener);
		// Next and Search both start disabled; only other code handed this activity can enable
		// them.
		nextButton.setEnabled(false);
		searchButton = (Button)findViewById(R.id.btn_search);
		searchButton.setOnClickListener(clickListener);
		searchButton.setEnabled(false);
		
		receiverText = (TextView)findViewById(R.id.txt_receiver);
		receiverText.setOnClickListener(clickListener);
		epochText = (TextView)findViewById(R.id.txt_epoch);
		epochText.setOnClickListener(clickListener);
		antennaHeightEdit = (EditText)findViewById(R.id.edit_antena_height);
		
		receiverAdapter = new CheckListAdapter(getApplicationContext(), R.layout.select_row);
		deviceList = (ListView)findViewById(R.id.listview);
		// Single choice mode makes getCheckedItemPosition return at most one row.
		deviceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		deviceList.setAdapter(receiverAdapter);
		
		deviceList.setOnItemClickListener(new SGCNewProjectEquipmentItemClickListener(this));
		
		deviceNames = new HashMap();
		gpsReceiver = new BluetoothConnection(handler);
		
		// Message code 100 reaches EquipmentSetupHandler after 1000 ms.
		handler.sendEmptyMessageDelayed(100, 1000);
		
		applyModifyMode();
		loadEquipmentSetup();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with the registrations in onResume, so the receiver is active only while the
		// activity is in the foreground.
		this.unregisterReceiver(deviceReceiver);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		this.registerReceiver(deviceReceiver, filter);
		
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(deviceReceiver, filter);
	}
}
