/*
 * Base for the Robolectric tests. It runs with the ControllerDevice shadow. Before each test it
 * enables the shadow adapter and bonds one named device at ControllerDevice.ADDRESS. After each
 * test it stops the app's BluetoothSPP and every ControllerDevice. Subclasses call
 * chooseController before building an activity, then connectedController to wait for the link.
 */
package solsavik.dsgcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import solsavik.library.BaseActivity;
import solsavik.library.CustomApplication;
import standin.ControllerDevice;

/**
 * Bluetooth on and the stand-in controller paired; helpers to choose it and to wait for the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ControllerDevice.class)
public abstract class AppTestBase {

    protected BluetoothAdapter adapter;

    @Before
    public void pairController() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The device is created at the address the ControllerDevice shadow answers on, so a
        // connect to it reaches that controller.
        BluetoothDevice device = adapter.getRemoteDevice(ControllerDevice.ADDRESS);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName("DSG controller");
        // Exactly this one device is bonded.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    @After
    public void stopLink() {
        ((CustomApplication) RuntimeEnvironment.getApplication()).GetBlueTooth().stopService();
        ControllerDevice.stopAll();
    }

    protected static void chooseController() {
        // commit writes synchronously, so the address is stored before an activity built right
        // after reads it.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(BaseActivity.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(BaseActivity.PREFERENCE_KEY, ControllerDevice.ADDRESS).commit();
    }

    /** Runs the main looper until the condition holds; lines from the link arrive meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock limit of 5000 ms. A condition still false by then fails the test with
        // "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the posted runnables, where BluetoothSPP delivers states and lines. The 10 ms
            // sleep lets the link thread produce more meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static ControllerDevice.Controller connectedController() {
        // Waits both for a ControllerDevice connection and for BluetoothSPP to mark itself
        // connected, so commands sent afterwards are not dropped.
        waitFor(() -> ControllerDevice.latest() != null && ((CustomApplication) RuntimeEnvironment.getApplication()).GetBlueTooth().isConnected);
        return ControllerDevice.latest();
    }
}
