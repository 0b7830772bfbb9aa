/*
 * Checks InstalledDevicesSettingsActivity against a ControllerDevice. One test feeds frames and
 * waits for the requests of the missing settings. It checks the toggles the answers set and that a
 * click sends a value the controller stores. The other test checks which toggles may send before
 * their value has arrived. The setup chooses the address, builds the screen and waits for the
 * link.
 */
package solsavik.dsgcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ControllerDevice;

/**
 * The installed devices.
 */
public class InstalledDevicesTest extends AppTestBase {

    private InstalledDevicesSettingsActivity screen;
    private ControllerDevice.Controller controller;

    @Before
    public void openScreen() {
        chooseController();
        ControllerDevice.setLiveData(false);
        screen = Robolectric.buildActivity(InstalledDevicesSettingsActivity.class).setup().get();
        controller = connectedController();
    }

    private ToggleButton toggle(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void missingValuesAreRequestedAndMoveTheToggles() {
        // The frame is sent twice because the first line only creates the screen's settings. The
        // requests for missing values come with the following line.
        controller.sendLine("#1+0+8+0+800+0+0+0+0+0+1+0+0+0~");
        controller.sendLine("#1+0+8+0+800+0+0+0+0+0+1+0+0+0~");
        waitFor(() -> controller.received().containsAll(Arrays.asList("~get=settings=TCH#", "~get=settings=ECU#",
                "~get=settings=ABS#", "~get=settings=EPB#", "~get=settings=LWS#", "~get=settings=GAT#",
                "~get=settings=GRA#", "~get=settings=SHFT#")));
        // Waits for the answers to arrive. The toggles then hold the controller's values: TCH,
        // GAT, SHFT, ECU and ABS on; EPB, LWS and GRA off.
        waitFor(() -> toggle(R.id.ToggleButton_TachoInstalled).isChecked() && toggle(R.id.ToggleButton_GATInstalled).isChecked()
                && toggle(R.id.ToggleButton_ShifterInstalled).isChecked());
        assertTrue(toggle(R.id.ToggleButton_ECUInstalled).isChecked());
        assertTrue(toggle(R.id.ToggleButton_ABSInstalled).isChecked());
        assertFalse(toggle(R.id.ToggleButton_EPBInstalled).isChecked());
        assertFalse(toggle(R.id.ToggleButton_LWSInstalled).isChecked());
        assertFalse(toggle(R.id.ToggleButton_GRAInstalled).isChecked());

        toggle(R.id.ToggleButton_GRAInstalled).performClick();
        // The click turns GRA on, and the controller's stored GRA value becomes "1".
        waitFor(() -> "1".equals(controller.value("GRA")));
    }

    @Test
    public void lwsGatGraSendOnlyAfterTheirValueArrived() {
        // The first line only creates the screen's settings; toggles then send, LWS, GAT and GRA
        // not before their value arrived.
        controller.sendLine("#3+Hi~");
        // The toast shows that the first line has been handled before the toggles are clicked.
        waitFor(() -> "Hi".equals(ShadowToast.getTextOfLatestToast()));
        toggle(R.id.ToggleButton_LWSInstalled).performClick();
        toggle(R.id.ToggleButton_GATInstalled).performClick();
        toggle(R.id.ToggleButton_ECUInstalled).performClick();
        // Of the three clicks only ECU sends; LWS and GAT have no value yet.
        waitFor(() -> controller.received().size() == 1);
        assertEquals("~set=ECU=1#", controller.received().get(0));

        controller.sendLine("#2+LWS+0~");
        // Once LWS has a value the screen asks for GAT, which is still missing.
        waitFor(() -> controller.received().contains("~get=settings=GAT#"));
        assertFalse(toggle(R.id.ToggleButton_LWSInstalled).isChecked());
        // LWS now has its value, so the click sends "~set=LWS=1#".
        toggle(R.id.ToggleButton_LWSInstalled).performClick();
        waitFor(() -> controller.received().contains("~set=LWS=1#"));
    }
}
