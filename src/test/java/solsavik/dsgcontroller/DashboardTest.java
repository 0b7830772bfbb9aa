/*
 * Drives Main against a ControllerDevice. It feeds frames and checks texts and drawables, clicks
 * buttons and checks the commands the controller received, and times the temperature polls. Each
 * test starts with the address chosen and Main set up. It then waits for the link before doing
 * anything. feed sends one line and waits until a given view shows the expected text.
 */
package solsavik.dsgcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import solsavik.library.BaseActivity;
import standin.ControllerDevice;

/**
 * The dashboard's live data, its commands and the temperatures.
 */
public class DashboardTest extends AppTestBase {

    /**
     * Kept so a test can pause, stop, restart and resume Main.
     */
    private ActivityController<Main> activity;
    private Main main;
    private ControllerDevice.Controller controller;

    @Before
    public void openDashboard() {
        chooseController();
        // Set before Main is built, as is the chosen address, so both are in place when the link
        // starts.
        ControllerDevice.setLiveData(false);
        activity = Robolectric.buildActivity(Main.class).setup();
        main = activity.get();
        controller = connectedController();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // getCreatedFromResId yields the drawable resource id the image was set from, so it can be
        // compared with R.drawable values.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void feed(String line, int id, String expected) {
        controller.sendLine(line);
        // Waiting on one view is how the test knows the line has arrived and been handled.
        waitFor(() -> text(id).equals(expected));
    }

    @Test
    public void liveDataFrameShowsOnTheDashboard() {
        // From this frame, 2500 shows as "2500 RPM", 150 shows as boost "1.50 Bar" and 87 as the
        // speed.
        feed("#1+3+5+4+2500+150+87+40+1+12+1+2+12+80~", R.id.sensorView_RPM, "2500 RPM");
        assertEquals("D4", text(R.id.TextView_DSGSelectedGear));
        assertEquals("1.50 Bar", text(R.id.sensorView_Boost));
        assertEquals("12.00 Bar", text(R.id.sensorView_BrakePressure));
        assertEquals("87", text(R.id.sensorView_Speed));
        assertEquals("Mode: D", text(R.id.sensorView_HaldexMode));
        assertEquals("true", text(R.id.sensorView_LC));
        assertEquals("true", text(R.id.sensorView_StartEnabled));
        assertEquals("Setting: Off", text(R.id.sensorView_HaldexSettings));
        assertEquals(R.drawable.shift_lock_active, image(R.id.imageView_Shiftlock));
        assertEquals(R.drawable.break_active, image(R.id.imageView_Brake));
        assertEquals(R.drawable.warning_active, image(R.id.Button_Warning));
    }

    @Test
    public void imagesFollowBrakeShiftLockErrorAndBrakePreference() {
        // With the flag fields at 0, each image is the non-active one, the gear text is "P" and LC
        // is "false".
        feed("#1+0+8+0+800+0+0+0+0+0+0+0+1+0~", R.id.sensorView_RPM, "800 RPM");
        assertEquals(R.drawable.shift_lock_non_active, image(R.id.imageView_Shiftlock));
        assertEquals(R.drawable.break_non_active, image(R.id.imageView_Brake));
        assertEquals(R.drawable.warning_non_active, image(R.id.Button_Warning));
        assertEquals("P", text(R.id.TextView_DSGSelectedGear));
        assertEquals("false", text(R.id.sensorView_LC));

        // Stored before the next frame, so that frame's active brake image is break_active2
        // instead of break_active.
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().putString("BRAKE_IMAGE", "RED").commit();
        feed("#1+0+8+0+900+0+0+0+1+0+0+0+0+0~", R.id.sensorView_RPM, "900 RPM");
        assertEquals(R.drawable.break_active2, image(R.id.imageView_Brake));
    }

    @Test
    public void buttonsAndLockSpinnerSendTheirCommands() {
        // Drive sends "~mode=x=3#" and Park sends "~mode=x=0#", in that order.
        main.findViewById(R.id.Button_Drive).performClick();
        main.findViewById(R.id.Button_Park).performClick();
        Spinner lock = main.findViewById(R.id.Spinner_LockSetting);
        // The spinner's own first selection comes with its first layout, before a user can pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 2 maps to SettingValue 3, so the command carries 3.
        lock.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> controller.received().contains("~lock=x=3#"));
        // The spinner may report the same pick twice; its first automatic selection sends nothing.
        assertEquals(Arrays.asList("~mode=x=3#", "~mode=x=0#", "~lock=x=3#"), new ArrayList<>(new LinkedHashSet<>(controller.received())));
    }

    @Test
    public void warningButtonShowsTheLastErrorMessage() {
        // Before any frame has arrived the warning toast reads "No errors".
        main.findViewById(R.id.Button_Warning).performClick();
        assertEquals("No errors", ShadowToast.getTextOfLatestToast());
        feed("#1+0+8+0+700+0+0+0+0+0+0+1+0+0~", R.id.sensorView_RPM, "700 RPM");
        main.findViewById(R.id.Button_Warning).performClick();
        assertEquals("Problem with DSG", ShadowToast.getTextOfLatestToast());
        // An error value of 7 shows the same message as 1.
        feed("#1+0+8+0+600+0+0+0+0+0+0+7+0+0~", R.id.sensorView_RPM, "600 RPM");
        main.findViewById(R.id.Button_Warning).performClick();
        assertEquals("Problem with DSG", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void temperaturesShowAndKeepTheLiveData() {
        feed("#1+3+5+4+2500+150+87+40+1+12+1+2+12+80~", R.id.sensorView_RPM, "2500 RPM");
        feed("#2+oiltemp+85~", R.id.sensorView_EngineOil, "85 ℃");
        feed("#2+kvstemp+90~", R.id.sensorView_EngineTemp, "90 ℃");
        assertEquals("85 ℃", text(R.id.sensorView_EngineOil));
        // A temperature line leaves the live-data views as they were.
        assertEquals("2500 RPM", text(R.id.sensorView_RPM));
        assertEquals("D4", text(R.id.TextView_DSGSelectedGear));
    }

    @Test
    public void temperaturePollingRunsEveryFiveSecondsWhileMainIsShown() {
        // At 999 ms nothing has gone out; the poll at 1000 ms sends oiltemp and kvstemp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(controller.received().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Five seconds later the second pair goes out, making 4 commands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> controller.received().size() == 4);
        assertEquals(2, Collections.frequency(controller.received(), "~get=info=oiltemp#"));
        assertEquals(2, Collections.frequency(controller.received(), "~get=info=kvstemp#"));

        activity.pause().stop();
        // While Main is stopped, 20 s pass with no poll, so the Sport command is the 5th.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        main.findViewById(R.id.Button_Sport).performClick();
        waitFor(() -> controller.received().size() == 5);
        assertEquals("~mode=x=4#", controller.received().get(4));

        // Back on the dashboard, the polling starts again 1 s later.
        activity.restart().resume();
        // One second after resume the polls send oiltemp then kvstemp, taking the count to 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> controller.received().size() == 7);
        assertEquals("~get=info=oiltemp#", controller.received().get(5));
    }
}
