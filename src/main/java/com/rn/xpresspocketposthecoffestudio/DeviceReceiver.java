package com.rn.xpresspocketposthecoffestudio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Receives the Bluetooth discovery broadcasts for the printer picker of bill_print_settings. Each
 * device found that is not paired yet is added once to the found list as "name\naddress", the form
 * the picker cuts the address from.
 */
public class DeviceReceiver extends BroadcastReceiver {

    private ArrayList<String> deviceList_found;
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public DeviceReceiver(ArrayList<String> deviceList_found, ArrayAdapter<String> adapter, ListView listView) {
        this.deviceList_found = deviceList_found;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null || device.getBondState() == BluetoothDevice.BOND_BONDED) {
                return;
            }
            String entry = device.getName() + "\n" + device.getAddress();
            if (!deviceList_found.contains(entry)) {
                deviceList_found.add(entry);
                adapter.notifyDataSetChanged();
                listView.setSelection(deviceList_found.size() - 1);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (deviceList_found.isEmpty()) {
                Toast.makeText(context, "No new device found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
