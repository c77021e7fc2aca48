/*
 * Shows a picker of Bluetooth devices: bonded devices are listed at once, devices found by
 * discovery are appended as broadcasts arrive, and a tap stops discovery and returns the chosen
 * address.
 */
package com.LansaLix.plugins.MLBluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the paired devices and those found by a scan; a tap returns the device's MAC address
 * in EXTRA_DEVICE_ADDRESS with RESULT_OK.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mAdapter;
	private ArrayAdapter<String> mDevices;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Bonded devices were already listed in onCreate, so only unbonded ones are added
			// here.
			if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
				mDevices.add(device.getName() + "\n" + device.getAddress());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择设备");
		// Leaving without a tap, e.g. by Back, returns RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		mDevices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = new ListView(this);
		list.setAdapter(mDevices);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.cancelDiscovery();
				String info = mDevices.getItem(position);
				Intent intent = new Intent();
				// Each entry ends with the address after a newline, and a MAC address in the
				// "AA:BB:CC:DD:EE:FF" form is 17 characters long.
				intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		setContentView(list);

		mAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : mAdapter.getBondedDevices()) {
			mDevices.add(device.getName() + "\n" + device.getAddress());
		}
		// The receiver is registered before discovery starts so no ACTION_FOUND broadcast is
		// missed; onDestroy unregisters it.
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		mAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			// Discovery runs adapter-wide, so it is stopped here as well when the picker closes
			// without a tap.
			mAdapter.cancelDiscovery();
		}
		unregisterReceiver(mReceiver);
	}
}
