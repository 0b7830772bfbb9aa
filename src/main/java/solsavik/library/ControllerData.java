/*
 * Parses one plus-separated live-data frame into integer fields, stripping "~" from each item, and
 * exposes them through getters. Mode, lever and gear codes are turned into display text through
 * fixed lookup arrays, and the boost getter scales its raw value.
 */
package solsavik.library;

/**
 * Snapshot of one "#1" live-data frame. The constructor fills the fields once, and a rejected
 * frame reports controller mode 255 and leaves every other field at 0.
 */
public class ControllerData {

    private int mBrakePressure;

    private int mCarSpeed;

    private int mCarThrottle;

    private int mDSGSpeed;

    private int mControllerMode = 255;

    private int mDSGLever = 0;

    private int mDSGGear;

    private int mEngineRPM;

    private int mBoostPressure;

    private int mCarBrake;

    private int mShiftlock;

    private int mErrorCode;

    private int mInputStatus;

    private int mControllerSet;

    private int mHaldexStatus;

    private int mHaldexTemp;

    private int mHaldexType;

    public boolean GetInputStatus(int index) {
        // The index selects one bit of the mask. Index 3 builds mask 8, so an input status of 10
        // (binary 1010) reports true only for indexes 1 and 3.
        int bitValue = 1 << index;
        return (mInputStatus & bitValue) != 0;
    }

    public Integer GetHaldexStatus() {
        return mHaldexStatus;
    }

    public Integer GetControllerSet() {
        return mControllerSet;
    }

    public Integer GetHaldexTemp() {
        return mHaldexTemp;
    }

    public Integer GetHaldexType() {
        return mHaldexType;
    }

    public Integer GetShiftlock() {
        return mShiftlock;
    }

    public Integer GetEngineRPM() {
        return mEngineRPM;
    }

    public Integer GetControllerMode() {
        return mControllerMode;
    }

    public String GetControllerModeText() {
        final String[] stringArray = {"P", "R", "N", "D", "S", "M"};

        // Codes 0 to 5 index the array directly. Anything above 5, such as the 255 of a rejected
        // frame, shows "P".
        if (mControllerMode > 5) {
            return stringArray[0];
        } else {
            return stringArray[mControllerMode];
        }
    }

    public String GetDSGLeverText() {
        final String[] stringArray = {"-", "1", "2", "3", "4", "D", "N", "R", "P", "RSP", "Z1", "Z2", "S", "L", "M", "ERROR"};

        // Codes 0 to 15 index the 16 labels; anything larger shows "ERROR", the same as code 15.
        if (mDSGLever > 15) {
            return stringArray[15];
        } else {
            return stringArray[mDSGLever];
        }
    }

    public Integer GetCarSpeed() {
        return mCarSpeed;
    }

    public Integer GetDSGSpeed() {
        return mDSGSpeed;
    }

    public Integer GetCarThrottle() {
        return mCarThrottle;
    }

    public Integer GetCarBrake() {
        return mCarBrake;
    }

    public Integer GetErrorCode() {
        return mErrorCode;
    }

    public double GetBoostPressure() {
        // The raw value is in hundredths, so a raw 125 reads as 1.25.
        return 0.01 * mBoostPressure;
    }

    public double GetBrakePressure() {
        return mBrakePressure;
    }

    public int GetDSGLever() {
        return mDSGLever;
    }

    public int GetDSGGear() {
        return mDSGGear;
    }

    public String GetDSGGearText() {
        // Index 0 is the empty string, which is what a rejected frame's gear of 0 displays; codes
        // above 15 show "ERROR".
        final String[] stringArray = {"", "1", "2", "3", "4", "5", "N", "R", "6", "7", "-", "-", "-", "-", "NO", "ERROR"};

        if (mDSGGear > 15) {
            return stringArray[15];
        } else {
            return stringArray[mDSGGear];
        }
    }

    public ControllerData(String data) {
        Initiate(data);
    }

    private void Initiate(String data) {
        // Frames with another prefix or a field count other than 14 are ignored. The controller
        // mode then stays 255, the other getters return 0, and the lever and gear texts show "-"
        // and "".
        if (!data.startsWith("#1")) return;

        // After splitting on "+", items[0] is the "#1" header and items[1] to items[13] map in
        // order to mode, lever, gear, RPM, boost, speed, throttle, brake, brake pressure,
        // shiftlock, error code, input status and DSG speed.
        final String[] items = data.split("\\+");

        if (items.length != 14) return;

        // A non-numeric item makes Integer.parseInt throw NumberFormatException, which leaves the
        // constructor, so no object is returned for that frame.
        mControllerMode = Integer.parseInt(items[1].replace("~", ""));
        mDSGLever = Integer.parseInt(items[2].replace("~", ""));
        mDSGGear = Integer.parseInt(items[3].replace("~", ""));

        mEngineRPM = Integer.parseInt(items[4].replace("~", ""));
        mBoostPressure = Integer.parseInt(items[5].replace("~", ""));
        mCarSpeed = Integer.parseInt(items[6].replace("~", ""));

        mCarThrottle = Integer.parseInt(items[7].replace("~", ""));
        mCarBrake = Integer.parseInt(items[8].replace("~", ""));
        mBrakePressure = Integer.parseInt(items[9].replace("~", ""));

        mShiftlock = Integer.parseInt(items[10].replace("~", ""));

        mErrorCode = Integer.parseInt(items[11].replace("~", ""));
        mInputStatus = Integer.parseInt(items[12].replace("~", ""));

        mDSGSpeed = Integer.parseInt(items[13].replace("~", ""));
    }
}
