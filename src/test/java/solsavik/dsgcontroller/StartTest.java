/*
 * Follows Main from start to a working link. With no stored device it opens the device list, with
 * Bluetooth off it first asks to switch it on, and with a stored device it connects at once.
 * pickController completes the device list step that several tests share and feeds its result back
 * into the activity that asked. The later tests cover retry after a refused connection and what a
 * new search does to an existing link.
 */
package solsavik.dsgcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import solsavik.library.BaseActivity;
import solsavik.library.DeviceList;
import standin.ControllerDevice;

/**
 * The start, the device list and the link.
 */
public class StartTest extends AppTestBase {

    /** Picks the stand-in in the DeviceList that the activity opened and hands the result back. */
    static void pickController(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceList.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(384, request.requestCode);
        DeviceList list = Robolectric.buildActivity(DeviceList.class, request.intent).setup().get();
        ListView view = list.findViewById(R.id.listView);
        assertEquals("DSG controller\n" + ControllerDevice.ADDRESS, view.getAdapter().getItem(0));
        shadowOf(view).performItemClick(0);
        assertTrue(list.isFinishing());
        // Hands the list's result code and intent back to the asking activity, as Android does
        // when the list finishes.
        shadowOf(activity).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void firstStartOpensDeviceListAndConnectsToThePick() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        pickController(main);
        // The pick is stored in the app's preferences, so a later start can connect without the
        // list.
        assertEquals(ControllerDevice.ADDRESS, RuntimeEnvironment.getApplication()
                .getSharedPreferences(BaseActivity.PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(BaseActivity.PREFERENCE_KEY, ""));
        connectedController();
        waitFor(() -> "Connected".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bluetoothOffAsksToSwitchItOnAndGoesOnOnceItIs() {
        shadowOf(adapter).setEnabled(false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(385, request.requestCode);

        shadowOf(adapter).setEnabled(true);
        // Once the switch-on request is answered with RESULT_OK and Bluetooth is on, Main goes on
        // to the device list.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        pickController(main);
        connectedController();
    }

    @Test
    public void storedDeviceConnectsAtOnceAndItsLinesReachTheScreen() {
        chooseController();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // With a stored address, Main starts no activity for a result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        connectedController();
        TextView rpm = main.findViewById(R.id.sensorView_RPM);
        // 800 RPM comes from the live-data frame ControllerDevice sends each second, whose fifth
        // field is 800.
        waitFor(() -> rpm.getText().toString().equals("800 RPM"));
    }

    @Test
    public void failedConnectionIsTriedAgainAfterFiveSeconds() {
        chooseController();
        // While switched off, ControllerDevice closes each new socket at once, so the app's
        // connect fails.
        ControllerDevice.setPoweredOn(false);
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(Main.class).setup();
        waitFor(() -> ControllerDevice.attempts() == 1);
        ControllerDevice.setPoweredOn(true);
        // Each poll moves the looper clock 250 ms, since a delayed retry runs only when the
        // Robolectric clock advances.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ControllerDevice.attempts() == 2;
        });
        // The second attempt may not come before five seconds of uptime have passed.
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
        connectedController();
    }

    @Test
    public void searchFromTheDrawerReconnectsOnlyToANewPick() {
        chooseController();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ControllerDevice.Controller first = connectedController();
        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.search, 0);
        // Left without a pick, the search keeps the link.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled device list must leave the first link in use: Drive still reaches it as
        // mode=x=3.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.Button_Drive).performClick();
        waitFor(() -> first.received().contains("~mode=x=3#"));

        drawer.getMenu().performIdentifierAction(R.id.search, 0);
        pickController(main);
        // A new pick opens a new link; the first controller's thread then ends and Main stays
        // open.
        assertNotSame(first, connectedController());
        waitFor(() -> !first.isAlive());
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchFromTheMenuOpensTheScreenAnewInPlaceOfThisOne() {
        chooseController();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        connectedController();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        pickController(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A pick from the options menu instead restarts Main with its own intent and finishes this
        // one, once the looper has run for a second.
        assertEquals(main.getIntent(), shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
