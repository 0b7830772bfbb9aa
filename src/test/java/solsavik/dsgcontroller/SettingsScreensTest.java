/*
 * Opens the throttle and speed settings screens the way a user would, from the Controller settings
 * buttons. It checks their ten rows against the band values ControllerDevice answers, and that
 * changing row 1 sends the matching command. The helper open builds both screens, and checkRows
 * connects, reads and edits the list.
 */
package solsavik.dsgcontroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import solsavik.library.SettingValue;
import standin.ControllerDevice;

/**
 * The throttle and the speed settings, opened from Controller settings.
 */
public class SettingsScreensTest extends AppTestBase {

    private <T extends Activity> T open(Class<T> screen, int button) {
        chooseController();
        ControllerSettingsActivity settings = Robolectric.buildActivity(ControllerSettingsActivity.class).setup().get();
        settings.findViewById(button).performClick();
        // The target is built from the intent the button started, so whatever extras it carries
        // reach the screen.
        return Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** Waits for the rows, checks each shown band against the stand-in's values, changes row 1. */
    private void checkRows(Activity screen, int[] values, String[] firstTitles, String command) {
        ControllerDevice.Controller controller = connectedController();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        // Advances the main looper's clock by 100 ms so posted layout and spinner work runs before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, list.getAdapter().getCount());
        for (int row = 0; row < list.getChildCount(); row++) {
            View view = list.getChildAt(row);
            Spinner spinner = view.findViewById(R.id.Spinner_ListView_HaldexSet);
            // A stored value v selects SettingValue v-1: the first throttle band, 1, must show
            // SettingValue.values()[0].
            assertEquals(SettingValue.values()[values[row] - 1], spinner.getSelectedItem());
            if (row < firstTitles.length) {
                assertEquals(firstTitles[row], ((TextView) view.findViewById(R.id.textView_ListView_Discription)).getText().toString());
            }
        }
        ((Spinner) list.getChildAt(1).findViewById(R.id.Spinner_ListView_HaldexSet)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> controller.received().contains(command));
    }

    @Test
    public void throttleRowsShowTheStoredValuesAndSendAChange() {
        ThrottleSettingsActivity screen = open(ThrottleSettingsActivity.class, R.id.Button_ThrottleSettings);
        checkRows(screen, new int[] {1, 2, 2, 3, 3, 4, 4, 5, 5, 6}, new String[] {"0 - 10 %", "10 - 20 %"}, "~setthrottle=1=5#");
        // The throttle screen must also have asked for its bands with get=settings=throttleset,
        // which ControllerDevice answers with a #4 line.
        waitFor(() -> ControllerDevice.latest().received().contains("~get=settings=throttleset#"));
    }

    @Test
    public void speedRowsShowTheStoredValuesAndSendAChange() {
        SpeedSettingsActivity screen = open(SpeedSettingsActivity.class, R.id.Button_SpeedSettings);
        checkRows(screen, new int[] {6, 5, 5, 4, 4, 3, 3, 2, 2, 1}, new String[] {"0 - 20 km/h", "20 - 40 km/h"}, "~setspeed=1=5#");
    }
}
