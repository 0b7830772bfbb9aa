/*
 * Checks the library's line parsers and command builders without Android. ControllerData handles
 * #1 live frames, ControllerInformation and ControllerSetting handle #2 key-value replies, and
 * Boost, Throttle and Speed handle band frames. Lines start with # and a type number, split fields
 * on + and end with ~. Commands take the form ~verb=key=value#.
 */
package solsavik.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The parsers and command builders.
 */
public class LibraryTest {

    @Test
    public void controllerDataReadsTheFieldsInOrder() {
        // The fields after #1, in order: mode 3, lever 5, gear 4, RPM 2500, boost 150, speed 87,
        // throttle 40, brake 1, brake pressure 12, shiftlock 1, error 2, inputs 12, DSG speed 80.
        ControllerData data = new ControllerData("#1+3+5+4+2500+150+87+40+1+12+1+2+12+80~");
        assertEquals(3, (int) data.GetControllerMode());
        assertEquals("D", data.GetControllerModeText());
        assertEquals("D4", data.GetDSGLeverText() + data.GetDSGGearText());
        assertEquals(2500, (int) data.GetEngineRPM());
        // Boost is read in hundredths: 150 gives 1.5.
        assertEquals(1.5, data.GetBoostPressure(), 1e-9);
        assertEquals(87, (int) data.GetCarSpeed());
        assertEquals(40, (int) data.GetCarThrottle());
        assertEquals(1, (int) data.GetCarBrake());
        assertEquals(12.0, data.GetBrakePressure(), 1e-9);
        assertEquals(1, (int) data.GetShiftlock());
        assertEquals(2, (int) data.GetErrorCode());
        // Inputs 12 is binary 1100, so bits 2 and 3 are set and bits 0 and 1 are clear.
        assertTrue(data.GetInputStatus(2) && data.GetInputStatus(3));
        assertFalse(data.GetInputStatus(0) || data.GetInputStatus(1));
        assertEquals(80, (int) data.GetDSGSpeed());
    }

    @Test
    public void controllerDataTextsStayInBounds() {
        // Lever and gear 16 give ERROR while mode 6 reads as P; a zero lever reads as a dash and a
        // zero gear as empty.
        ControllerData high = new ControllerData("#1+6+16+16+0+0+0+0+0+0+0+0+0+0~");
        assertEquals("P", high.GetControllerModeText());
        assertEquals("ERROR", high.GetDSGLeverText());
        assertEquals("ERROR", high.GetDSGGearText());
        ControllerData low = new ControllerData("#1+5+0+0+0+0+0+0+0+0+0+0+0+0~");
        assertEquals("M", low.GetControllerModeText());
        assertEquals("-", low.GetDSGLeverText());
        assertEquals("", low.GetDSGGearText());
    }

    @Test
    public void rejectedLinesReportModeTwoFiftyFive() {
        // A wrong type, too few fields and one field too many each give mode 255, RPM 0 and lever
        // text "-".
        for (String line : new String[] {"#2+oiltemp+85~", "#1+3+5+4~", "#1+3+5+4+2500+150+87+40+1+12+1+2+12+80+9~"}) {
            ControllerData data = new ControllerData(line);
            assertEquals(line, 255, (int) data.GetControllerMode());
            assertEquals(0, (int) data.GetEngineRPM());
            assertEquals("-", data.GetDSGLeverText());
        }
    }

    @Test
    public void controllerInformationReadsItsKeysAndKeepsValuesOnBadFrames() {
        ControllerInformation information = new ControllerInformation("#2+oiltemp+85~");
        // Type 3 frames and frames with an extra field are ignored, so oil stays 85 while kvstemp
        // 90 is taken.
        information.Update("#2+kvstemp+90~");
        information.Update("#3+oiltemp+1~");
        information.Update("#2+oiltemp+1+2~");
        information.Update("#2+serial+7~");
        assertEquals(85, (int) information.GetOilTemperature());
        assertEquals(90, (int) information.GetEngineTemperature());
        assertEquals("~get=info=oiltemp#", ControllerInformation.ReqOilTemperature());
        assertEquals("~get=info=kvstemp#", ControllerInformation.ReqEngineTemperature());
    }

    @Test
    public void controllerSettingStoresRepliesUnderTheirKeys() {
        ControllerSetting setting = new ControllerSetting("#2+version+1.4~");
        setting.Update("#2+serial+10042~");
        setting.Update("#2+hwversion+3~");
        setting.Update("#2+handbrake+1~");
        setting.Update("#2+TCH+1~");
        setting.Update("#2+SHFT+0~");
        setting.Update("#2+LWS+1~");
        setting.Update("#2+ecuinfo+A-B-C~");
        setting.Update("#2+COMver+9~");
        // A reply with four fields and a key in the wrong case are both ignored, so serial stays
        // 10042.
        setting.Update("#2+serial+1+2~");
        setting.Update("#2+Serial+5~");
        assertEquals("1.4", setting.GetVersion());
        assertEquals("10042", setting.GetSerial());
        assertEquals("3", setting.GetHWVersion());
        assertEquals("1", setting.GetParkingBrake());
        assertEquals("1", setting.GetTachoInstalled());
        assertEquals("0", setting.GetShifterInstalled());
        assertEquals("1", setting.GetLWSInstalled());
        // ECU info is split on dashes; index 1 of A-B-C is B.
        assertEquals("B", setting.GetECUInfo(1));
        assertEquals("9", setting.GetCOMVersion());
        // Keys never received read as null, and so does the live data until a #1 frame arrives.
        assertNull(setting.GetGATInstalled());
        assertNull(setting.GetData());

        // A #1 frame fills GetData without clearing the stored replies.
        setting.Update("#1+3+5+4+2500+150+87+40+1+12+1+2+12+80~");
        assertEquals(2500, (int) setting.GetData().GetEngineRPM());
        assertEquals("1.4", setting.GetVersion());
    }

    @Test
    public void controllerSettingBuildsCommands() {
        assertEquals("~set=TCH=1#", ControllerSetting.SendTachoInstalled("1"));
        assertEquals("~set=ECU=0#", ControllerSetting.SendECUInstalled("0"));
        assertEquals("~set=ABS=1#", ControllerSetting.SendABSInstalled("1"));
        assertEquals("~get=settings=ABS#", ControllerSetting.RecieveABSInstalled());
        assertEquals("~get=settings=ECU#", ControllerSetting.RecieveECUInstalled());
        // SendParkingBrake builds a get=info request, not a set.
        assertEquals("~get=info=handbrake#", ControllerSetting.SendParkingBrake());
        assertEquals("~program=hwversion=2#", ControllerSetting.SendHWVersion("2"));
        assertEquals("~set=throttlecaninput=4#", ControllerSetting.SendThrottleCAN("4"));
        assertEquals("~set=brakeprescan=4#", ControllerSetting.SendBrakePressureCAN("4"));
    }

    @Test
    public void valueFramesReadOnlyTheirPrefixWithZeroAsOne() {
        // One value per band after the prefix: 2 is Setting2, and 0 reads as Setting1 just as 1
        // does. toString gives the index and the raw value, so index 2 with 6 is setboost=2=6.
        Boost boost = new Boost("#6+2+0+6~");
        assertFalse(boost.IsEmpty());
        assertEquals(3, boost.GetSettings().size());
        assertEquals(SettingValue.Setting2, boost.GetSettings().get(0).GetValue());
        assertEquals(SettingValue.Setting1, boost.GetSettings().get(1).GetValue());
        assertEquals(BoostSettingPressure.Pressure500, boost.GetSettings().get(2).GetPosition());
        assertEquals("~setboost=2=6#", boost.GetSettings().get(2).toString());
        // A line with another type's prefix leaves the object empty with null settings: #4 for
        // Boost, #5 for Throttle, #4 for Speed.
        assertTrue(new Boost("#4+2~").IsEmpty());
        assertNull(new Boost("#4+2~").GetSettings());

        Throttle throttle = new Throttle("#4+1+0+5~");
        assertEquals(SettingValue.Setting1, throttle.GetSettings().get(1).GetValue());
        assertEquals("~setthrottle=2=5#", throttle.GetSettings().get(2).toString());
        assertTrue(new Throttle("#5+1~").IsEmpty());

        Speed speed = new Speed("#5+3+0~");
        assertEquals(SettingValue.Setting1, speed.GetSettings().get(1).GetValue());
        // Band index 1 of a speed frame is placed at Velocity20.
        assertEquals(SpeedSettingVelocity.Velocity20, speed.GetSettings().get(1).GetPosition());
        assertEquals("~setspeed=0=3#", speed.GetSettings().get(0).toString());
        assertTrue(new Speed("#4+1~").IsEmpty());
    }
}
