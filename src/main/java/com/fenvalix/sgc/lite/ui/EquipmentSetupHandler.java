/*
 * Message loop for the equipment setup screen. Message 100 polls once a second until enableAdapter
 * returns false. After that, if Bluetooth is on, it enables searching, lists the bonded devices
 * through the deviceNames map shared with BluetoothDeviceReceiver and preselects the saved
 * receiver. Message 311 closes the screen with RESULT_OK.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Set;

class EquipmentSetupHandler extends Handler {

	final SGCNewProjectEquipmentSetup setup;

	EquipmentSetupHandler(SGCNewProjectEquipmentSetup setup) {
		this.setup = setup;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 100:

			// poll until the adapter is enabled
			if (setup.gpsReceiver.enableAdapter()) {
				setup.handler.sendEmptyMessageDelayed(100, 1000);
			} else {
				if (setup.gpsReceiver.isBluetoothEnabled()) {

					setup.searchButton.setEnabled(true);
					// The adapter is fetched here, only after Bluetooth is reported enabled.
					setup.bluetoothAdapter = BluetoothAdapter
							.getDefaultAdapter();

					Set<BluetoothDevice> pairedDevices = setup.bluetoothAdapter
							.getBondedDevices();

					// Keying by address means a device that is already in the map is replaced, not
					// listed twice.
					for (BluetoothDevice device : pairedDevices) {
						setup.deviceNames.put(device.getAddress(),
								device.getName());
					}

					setup.receiverAdapter
							.setItems(new ArrayList<String>(
									setup.deviceNames.values()));
					setup.receiverAdapter.notifyDataSetChanged();

					String saved = setup.equipmentSetup.getReceiverName();
					// An empty saved receiver name means nothing is preselected and Next is left
					// unchanged.
					if (saved.length() > 0) {

						// The lookup is by name, since the adapter holds the map's name values.
						int index = setup.receiverAdapter.indexOf(saved);
						setup.deviceList.setItemChecked(index, true);
						setup.nextButton.setEnabled(true);
					}
				}
			}
			break;
		case 311:

			// The original launching intent is returned unchanged.
			setup.setResult(Activity.RESULT_OK, setup.getIntent());
			setup.finish();
			break;
		}
	}
}
