/*
 * Lists the adapter's bonded devices in a ListView, one row each. Clicking a row returns that
 * row's address to the caller.
 */
package solsavik.library;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import solsavik.dsgcontroller.R;

/**
 * Lists the paired devices by name and address. A pick finishes with RESULT_OK and the address
 * under BluetoothState.EXTRA_DEVICE_ADDRESS; back leaves the result cancelled.
 */
public class DeviceList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_devicelist);

        // addresses and rows are filled in the same loop, so index i of each describes the same
        // device.
        final List<String> addresses = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a Bluetooth service or adapter both lists stay empty and the list shows no rows.
        if (manager != null && manager.getAdapter() != null) {
            for (BluetoothDevice device : manager.getAdapter().getBondedDevices()) {
                addresses.add(device.getAddress());
                // Each row is two lines, name then address. A device whose name is null shows the
                // text "null".
                rows.add(device.getName() + "\n" + device.getAddress());
            }
        }

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The clicked position indexes addresses directly, because the adapter shows rows
                // in the same order.
                intent.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, addresses.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
