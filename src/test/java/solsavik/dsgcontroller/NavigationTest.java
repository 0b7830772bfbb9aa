/*
 * Drives the app's screens under Robolectric and checks where each drawer item, options item and
 * back press leads. Each step passes the intent returned by opened to Robolectric.buildActivity,
 * so a test walks a chain of real activities. Each screen is asserted to have finished once it
 * started the next. The last test connects the controller after the Information screen is up and
 * waits for its text to fill.
 */
package solsavik.dsgcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

/**
 * The drawer and the options menu, Controller settings and Information.
 */
public class NavigationTest extends AppTestBase {

    @Before
    public void choose() {
        // Runs before every test; StartTest shows that a Main built after chooseController starts
        // no device list, so these screens open straight away.
        chooseController();
    }

    /** Asserts that the activity started the screen and finished itself, and returns the start. */
    static Intent opened(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Returned so the caller can build the next screen from the very intent the app sent,
        // extras included.
        return next;
    }

    /**
     * Fires a drawer item through the NavigationView's menu with flags 0, as a tap on that item
     * would, without opening the drawer.
     */
    private static void drawer(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void drawerMenuAndBackOpenTheirScreens() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        drawer(main, R.id.program);
        ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class, opened(main, ProgramActivity.class)).setup().get();

        program.onOptionsItemSelected(new RoboMenuItem(R.id.installeddevices_activity));
        InstalledDevicesSettingsActivity devices = Robolectric.buildActivity(InstalledDevicesSettingsActivity.class,
                opened(program, InstalledDevicesSettingsActivity.class)).setup().get();

        // Back from the installed devices screen goes to Main, not to the program screen it came
        // from.
        devices.onBackPressed();
        opened(devices, Main.class);
    }

    @Test
    public void programAndTheSettingsScreensKeepTheDrawer() {
        // Each screen is built without an intent, and each must carry its own drawer leading to
        // Information.
        for (Class<? extends ParentActivity> screen : Arrays.asList(ProgramActivity.class, ThrottleSettingsActivity.class, SpeedSettingsActivity.class)) {
            ParentActivity activity = Robolectric.buildActivity(screen).setup().get();
            drawer(activity, R.id.information);
            opened(activity, InformationActivity.class);
        }
    }

    @Test
    public void optionsMenuHidesHomeAndDrawerShowsIt() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        // On Main the home item is hidden while search shows; the drawer's home item still
        // restarts Main.
        assertFalse(menu.findItem(android.R.id.home).isVisible());
        assertTrue(menu.findItem(R.id.search).isVisible());
        drawer(main, android.R.id.home);
        opened(main, Main.class);
    }

    @Test
    public void controllerSettingsOpensEachSettingsScreen() {
        for (Class<?> screen : new Class<?>[] {ThrottleSettingsActivity.class, SpeedSettingsActivity.class}) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            main.onOptionsItemSelected(new RoboMenuItem(R.id.settings_activity));
            ActivityController<ControllerSettingsActivity> settings = Robolectric.buildActivity(ControllerSettingsActivity.class,
                    opened(main, ControllerSettingsActivity.class)).setup();
            // The button is picked by the screen under test: the throttle button for
            // ThrottleSettingsActivity, otherwise the speed button.
            settings.get().findViewById(screen == ThrottleSettingsActivity.class ? R.id.Button_ThrottleSettings : R.id.Button_SpeedSettings).performClick();
            opened(settings.get(), screen);
        }
    }

    @Test
    public void informationShowsWhatTheControllerReports() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        drawer(main, R.id.information);
        InformationActivity information = Robolectric.buildActivity(InformationActivity.class, opened(main, InformationActivity.class)).setup().get();
        // The link comes up only after the screen is built, so the text must fill from replies
        // that arrive later.
        connectedController();
        TextView text = information.findViewById(R.id.TextView_Information);
        // The expected text comes from ControllerDevice's stored values: version 1.4, serial
        // 10042, hwversion 3, and handbrake 1 shown as Parking brake.
        waitFor(() -> text.getText().toString().equals("Version: 1.4\nSerial: 10042\nHW version: 3\nParking brake: 1"));
    }
}
