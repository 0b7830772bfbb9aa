package solsavik.library;

/**
 * The state numbers BluetoothSPP reports to its BluetoothStateListener, and the extra that carries
 * the address DeviceList picked.
 */
public class BluetoothState {

    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 3;
    // A connection that could not be made or that was lost.
    public static final int STATE_FAILED = -1;

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
}
