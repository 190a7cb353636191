/*
 * Lists the phone's paired Bluetooth devices and returns the address of the one tapped to the
 * caller. onCreate fills the list adapter and the addresses list in the same loop, so a row's
 * position is also its index in addresses, which the click handler relies on.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The Bluetooth printer picker that the printing screens start for a result. It lists the paired
 * devices as "name\naddress"; tapping one finishes with RESULT_OK and the device's address in the
 * extra "DeviceAddress". Back, or nothing paired, finishes with RESULT_CANCELED.
 */
public class DeviceListActivity extends AppCompatActivity {

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Kept in step with the adapter rows, one address per row in the same order, so a tapped
     * position picks the address shown in that row.
     */
    private List<String> addresses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        // Set first so that leaving by any path other than a tap reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        TextView title = (TextView) findViewById(R.id.title_paired_devices);
        ListView lv_paired = (ListView) findViewById(R.id.paired_devices);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lv_paired.setAdapter(adapter);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth gives a null adapter and is handled like one with nothing
        // paired.
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices != null && mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                adapter.add(mDevice.getName() + "\n" + mDevice.getAddress());
                addresses.add(mDevice.getAddress());
            }
        } else {
            title.setText("No paired device");
        }

        lv_paired.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only when the adapter was non-null, so this call cannot reach a null
                // adapter. Stops any running discovery before handing the device back.
                if (mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("DeviceAddress", addresses.get(position));
                Intent mBackIntent = new Intent();
                mBackIntent.putExtras(mBundle);
                setResult(Activity.RESULT_OK, mBackIntent);
                finish();
            }
        });
    }
}
