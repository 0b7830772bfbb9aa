package solsavik.library;

import android.app.Application;

/**
 * Holds the one BluetoothSPP of the app, so the link outlives each screen.
 */
public class CustomApplication extends Application {

    private BluetoothSPP mBluetooth;

    @Override
    public void onCreate() {
        super.onCreate();
        mBluetooth = new BluetoothSPP(getApplicationContext());
    }

    public BluetoothSPP GetBlueTooth() {
        return mBluetooth;
    }
}
