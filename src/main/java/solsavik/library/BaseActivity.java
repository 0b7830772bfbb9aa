/*
 * A base for screens that talk over a Bluetooth serial link taken from the application object.
 * onCreate fetches the BluetoothSPP and the saved device address. onStart then asks to enable
 * Bluetooth, opens the device picker if no address is stored, or connects directly, and finally
 * installs listeners. onActivityResult carries the same flow on after those prompts. Each received
 * message passes first through the subclass's GetBluetoothData, which parses the text, and then
 * ProcessBluetoothData, which acts on the result. The application context must be a
 * CustomApplication.
 */
package solsavik.library;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String PREFERENCE_NAME = "solsavik";
    public static final String PREFERENCE_KEY = "dsgcontolleraddress";

    /**
     * Receives exactly the object GetBluetoothData returned for the same message.
     */
    public abstract void ProcessBluetoothData(Object data);
    public abstract Object GetBluetoothData(String data);

    /**
     * An empty string means no device has been chosen yet. onStart and onActivityResult test for
     * "" to decide whether to open the device picker.
     */
    private String mBluetoothAddress= "";
    protected BluetoothSPP mBluetooth= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBluetooth = ((CustomApplication) getApplicationContext()).GetBlueTooth();
        if (!mBluetooth.isBluetoothAvailable()) {
            mBluetooth.enable();
        }

        // GetPreference returns "" when nothing is stored, which sends onStart to the device
        // picker.
        mBluetoothAddress = GetPreference(PREFERENCE_KEY);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Request code 385 asks to enable Bluetooth and 384 opens the device picker. Both are
        // handled in onActivityResult.
        if (!mBluetooth.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 385);
        } else {
            // A connection is started only when isServiceAvailable reports false, so a screen
            // coming back to the foreground does not set up the service again.
            if(!mBluetooth.isServiceAvailable()) {
                if(mBluetoothAddress.equals("")) {
                    mBluetooth.setDeviceTarget();
                    startActivityForResult(new Intent(getApplicationContext(), DeviceList.class), 384);
                }
                else {
                    SetupBluetoothService();
                }
            }
        }

        // Listeners are set on every start, so the activity currently starting registers its own
        // data handler and state toasts on the BluetoothSPP object.
        SetupBluetoothListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker request, and only when the user chose a device, gets here; on cancel
        // nothing is saved or connected.
        if(requestCode == 384 && resultCode == Activity.RESULT_OK) {
            //save device mac address
            SavePreference(PREFERENCE_KEY, data.getStringExtra(BluetoothState.EXTRA_DEVICE_ADDRESS));

            // Reads back the value that commit just wrote, so the field and the stored preference
            // agree before connecting.
            mBluetoothAddress = GetPreference(PREFERENCE_KEY);

            SetupBluetoothService();
        }

        // Bluetooth was switched on from the prompt, and onStart does not run again for it: go on
        // as onStart does with Bluetooth on.
        if(requestCode == 385 && resultCode == Activity.RESULT_OK && !mBluetooth.isServiceAvailable()) {
            if(mBluetoothAddress.equals("")) {
                mBluetooth.setDeviceTarget();
                startActivityForResult(new Intent(getApplicationContext(), DeviceList.class), 384);
            }
            else {
                SetupBluetoothService();
            }
        }
    }

    protected void SendBluetoothData(String message) {
        mBluetooth.send(message, true);
    }

    protected void SavePreference(String key, String value) {
        // commit writes synchronously, so the value can be read back right away.
        SharedPreferences settings = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    protected String GetPreference(String key) {
        SharedPreferences settings = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        return settings.getString(key, "");
    }

    protected void StopBluetoothService() {
        mBluetooth.stopService();
    }

    /**
     * The service is set up and started before connect is called with mBluetoothAddress.
     */
    protected void SetupBluetoothService() {
        mBluetooth.setupService();
        mBluetooth.startService();
        mBluetooth.connect(mBluetoothAddress);
    }

    private void SetupBluetoothListeners() {
        // Setup Bluetooth Data Receiver
        mBluetooth.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            public void onDataReceived(byte[] data, String message) {
                // Each message is parsed by the subclass first, then handed to its processing
                // method.
                ProcessBluetoothData(GetBluetoothData(message));
            }
        });

        // Setup Bluetooth State Monitor
        mBluetooth.setBluetoothStateListener(new BluetoothSPP.BluetoothStateListener() {
            public void onServiceStateChanged(int state) {
                if (state == BluetoothState.STATE_CONNECTED)
                    Toast.makeText(getBaseContext(), "Connected", Toast.LENGTH_SHORT).show();
                // This if begins a new chain separate from the one above: STATE_FAILED is tested
                // only when the state is not STATE_CONNECTING.
                if (state == BluetoothState.STATE_CONNECTING)
                    Toast.makeText(getBaseContext(), "Connecting...", Toast.LENGTH_SHORT).show();
                else if (state == BluetoothState.STATE_FAILED)
                    // retry the connection after a delay if still not connected
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 5000 ms, the connection is retried only if it is still down.
                            // Each further STATE_FAILED report schedules another delayed check.
                            if(!mBluetooth.isConnected) {
                                SetupBluetoothService();
                            }
                        }
                    }, 5000);
            }
        });
    }
}
