/*
 * Receives Bluetooth discovery broadcasts for the equipment setup screen and shares its
 * deviceNames map with EquipmentSetupHandler, which adds the bonded devices first. The visible
 * list is rebuilt only when discovery ends, so devices found during a scan appear all at once.
 */
package com.fenvalix.sgc.lite.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvalix.sgc.lite.R;

import java.util.ArrayList;

/**
 * Collects discovery results into deviceNames, keyed by address so a device reported twice
 * is stored once.
 */
class BluetoothDeviceReceiver extends BroadcastReceiver {

	final SGCNewProjectEquipmentSetup setup;

	BluetoothDeviceReceiver(SGCNewProjectEquipmentSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (BluetoothDevice.ACTION_FOUND.equals(action)) {

			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// Bonded devices are skipped because EquipmentSetupHandler already put them in the map
			// from getBondedDevices.
			if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
				setup.deviceNames.put(device.getAddress(),
						device.getName());
			}

		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

			setup.findViewById(R.id.btn_search).setEnabled(true);

			// The list shows names only, taken from the map's values, never the addresses used as
			// keys.
			setup.receiverAdapter.setItems(new ArrayList<String>(
					setup.deviceNames.values()));
			setup.receiverAdapter.notifyDataSetChanged();
		}
	}
}
