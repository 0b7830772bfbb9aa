/*
 * Checks the program screen against the controller on a live link with its live data switched off,
 * so only the lines the test sends arrive. Values the controller reports fill the fields once.
 * Each Set button sends its field as a program command.
 */
package solsavik.dsgcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ControllerDevice;

/**
 * The program screen.
 */
public class ProgramTest extends AppTestBase {

    private ProgramActivity program;
    private ControllerDevice.Controller controller;

    @Before
    public void openProgram() {
        chooseController();
        // Switched off before the screen opens, so no once-a-second frame mixes with the test's
        // own lines.
        ControllerDevice.setLiveData(false);
        program = Robolectric.buildActivity(ProgramActivity.class).setup().get();
        controller = connectedController();
    }

    private String text(int id) {
        return ((TextView) program.findViewById(id)).getText().toString();
    }

    @Test
    public void valuesArriveOnceAndSetButtonsSendTheFields() {
        controller.sendLine("#1+0+8+0+800+0+0+0+0+0+1+0+0+0~");
        waitFor(() -> text(R.id.TextView_Version).equals("Controller Version = 1.4")
                && text(R.id.editText_Serial).equals("10042") && text(R.id.editText_HWVersion).equals("3"));
        assertEquals("0", text(R.id.editText_HaldexType));

        // A later value does not overwrite what the user typed.
        ((EditText) program.findViewById(R.id.editText_Serial)).setText("777");
        // ControllerDevice writes queued lines in order, so once the Later toast shows, the later
        // serial value has been handled and has left the typed field alone.
        controller.sendLine("#2+serial+10043~");
        controller.sendLine("#3+Later~");
        waitFor(() -> "Later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("777", text(R.id.editText_Serial));

        program.findViewById(R.id.Button_SerialSet).performClick();
        program.findViewById(R.id.Button_HaldexTypeSet).performClick();
        program.findViewById(R.id.Button_HWVersionSet).performClick();
        // Each Set sends program=key=text of its field; ControllerDevice stores it and replies
        // #3+Saved~, which shows as a toast.
        waitFor(() -> controller.received().containsAll(Arrays.asList("~program=serial=777#", "~program=haldex_type=0#", "~program=hwversion=3#")));
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nothingIsSentBeforeASettingArrived() {
        program.findViewById(R.id.Button_SerialSet).performClick();
        program.findViewById(R.id.Button_HWVersionSet).performClick();
        controller.sendLine("#3+Hello~");
        waitFor(() -> "Hello".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly three commands, the screen's own info requests; the Set clicks made before any
        // reply added none.
        waitFor(() -> controller.received().size() == 3);
        assertTrue(controller.received().containsAll(Arrays.asList("~get=info=version#", "~get=info=serial#", "~get=info=hwversion#")));
    }
}
