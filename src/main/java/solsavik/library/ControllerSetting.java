/*
 * Holds the controller's configuration as strings parsed from "#2+key+value" replies, plus the
 * latest live-data snapshot from "#1" frames. Update routes each incoming line: a "#1" frame
 * builds a new ControllerData, and anything else goes to Initiate. Initiate matches items[1]
 * against a fixed set of keys and stores items[2] with "~" removed. The static Send, Recieve, Req
 * and Load methods only build "~command=...#" strings and touch no instance state. Every string
 * getter returns null until its key has been received or set locally.
 */
package solsavik.library;

public class ControllerSetting {

    public int reqEngineTorqueOverwriteValue = 0;

    public int reqEngineTorqueRPMOverwriteValue = 0;

    public int reqEngineTorqueOverwriteActive = 0;

    public int reqEngineTorqueDouble = 0;

    public int reqBrakePressureCAN = 0;

    public int reqDSGSpeedRequest = 0;

    public int reqEPBInstalled = 0;

    public int reqLWSInstalled = 0;

    public int reqGATInstalled = 0;

    public int reqGRAInstalled = 0;

    public int ReqBrakePressureVoltage = 0;

    public int reqDSGBroadcast = 0;

    public int reqLaunchControlActive = 0;

    public int reqShiftPedelInput = 0;

    public int reqLINMaster = 0;

    public int reqECUEngineModel = 0;

    public int reqECUCANVersion = 0;

    public int reqKickdown = 0;

    public int reqECUInfo = 0;

    public int ReqCOMVersion = 0;

    public boolean ReqBoostSetting = false;

    public boolean ReqControllerTemp = false;

    public boolean ReqThrottleSettingHigh = false;

    /**
     * Set and read only through SetIsRequested and GetIsRequested; neither parser changes it.
     */
    private boolean mRequested;

    public boolean GetIsRequested() {
        return mRequested;
    }

    public void SetIsRequested(boolean value) {
        mRequested = value;
    }

    public boolean ReqThrottleSettingLow = false;

    //Throttle CAN
    private String mThrottleCAN;

    public String GetThrottleCAN() {
        return mThrottleCAN;
    }

    public void SetThrottleCAN(final String value) {
        mThrottleCAN = value;
    }

    /**
     * The value is spliced in unchanged, so SendThrottleCAN("1") gives "~set=throttlecaninput=1#".
     * The reply key Initiate matches for this setting is the shorter "throttlecan".
     */
    public static String SendThrottleCAN(final String value) {
        return "~set=throttlecaninput=" + value + "#";
    }

    //Speed CAN
    private String mSpeedCAN;

    public String GetSpeedCAN() {
        return mSpeedCAN;
    }

    public void SetSpeedCAN(final String value) {
        mSpeedCAN = value;
    }

    /**
     * Sends under "speedcaninput", while Initiate stores the reply key "speedcan".
     */
    public static String SendSpeedCAN(final String value) {
        return "~set=speedcaninput=" + value + "#";
    }

    //Brake CAN
    private String mBrakeCAN;

    public String GetBrakeCAN() {
        return mBrakeCAN;
    }

    public void SetBrakeCAN(final String value) {
        mBrakeCAN = value;
    }

    /**
     * Sends under "brakecaninput", while Initiate stores the reply key "brakecan".
     */
    public static String SendBrakeCAN(final String value) {
        return "~set=brakecaninput=" + value + "#";
    }

    //BrakePressure CAN
    private String mBrakePressureCAN;

    public String GetBrakePressureCAN() {
        return mBrakePressureCAN;
    }

    public void SetBrakePressureCAN(final String value) {
        mBrakePressureCAN = value;
    }

    /**
     * Here the command key "brakeprescan" is the same one Initiate matches in replies.
     */
    public static String SendBrakePressureCAN(final String value) {
        return "~set=brakeprescan=" + value + "#";
    }

    /**
     * The line goes straight to Initiate, so a "#1" line sets mData here as well. Every setting
     * field stays null until a matching "#2" reply arrives.
     */
    public ControllerSetting(String data) {
        Initiate(data);
    }

    //Tacho installed
    private String mTachoInstalled;

    public String GetTachoInstalled() {
        return mTachoInstalled;
    }

    public void SetTachoInstalled(final String value) {
        mTachoInstalled = value;
    }

    public static String SendTachoInstalled(final String value) {
        // TCH, ECU and ABS use the same word in the set command and in the reply key that Initiate
        // matches.
        return "~set=TCH=" + value + "#";
    }

    //ECU installed
    private String mECUInstalled;

    public String GetECUInstalled() {
        return mECUInstalled;
    }

    public void SetECUInstalled(final String value) {
        mECUInstalled = value;
    }

    public static String SendECUInstalled(final String value) {
        return "~set=ECU=" + value + "#";
    }

    //ABS installed
    private String mABSInstalled;

    public String GetABSInstalled() {
        return mABSInstalled;
    }

    public void SetABSInstalled(final String value) {
        mABSInstalled = value;
    }

    public static String SendABSInstalled(final String value) {
        return "~set=ABS=" + value + "#";
    }

    //Parking brake
    private String mParkingBrake;

    /**
     * Builds a "~get=settings=ABS#" query. Initiate stores a "#2+ABS+value" frame into
     * mABSInstalled.
     */
    public static String RecieveABSInstalled() {
        return "~get=settings=ABS#";
    }

    /**
     * Despite the Send prefix, this builds a "get=info" query. Only a "#2+handbrake+value" frame
     * fills mParkingBrake, which has no setter.
     */
    public static String SendParkingBrake() {
        return "~get=info=handbrake#";
    }

    public static String RecieveECUInstalled() {
        return "~get=settings=ECU#";
    }

    public String GetParkingBrake() {
        return mParkingBrake;
    }

    //Speedscale
    private String mSpeedMPH;

    public String GetSpeedMPH() {
        return mSpeedMPH;
    }

    /**
     * Local setters like this one only assign the stored copy and build no command string.
     */
    public void SetSpeedMPH(final String value) {
        mSpeedMPH = value;
    }

    //DefaultMode
    private String mDefaultMode;

    public String GetDefaultMode() {
        return mDefaultMode;
    }

    public void SetDefaultMode(final String value) {
        mDefaultMode = value;
    }

    //ManualSwitch
    private String mManualSwitch;

    public String GetManualSwitch() {
        return mManualSwitch;
    }

    public void SetManualSwitch(final String value) {
        mManualSwitch = value;
    }

    //Version
    private String mVersion;

    /**
     * Version, serial, hardware version, controller temperature and COM version have no setter, so
     * only Initiate fills them.
     */
    public String GetVersion() {
        return mVersion;
    }

    //Serial
    private String mSerial;

    public String GetSerial() {
        return mSerial;
    }

    //HW version
    private String mHWVersion;

    public String GetHWVersion() {
        return mHWVersion;
    }

    /**
     * Uses the "program" command word rather than "set".
     */
    public static String SendHWVersion(final String value) {
        return "~program=hwversion=" + value + "#";
    }

    //ControllerTemp
    private String mControllerTemp;

    public String GetControllerTemp() {
        return mControllerTemp;
    }

    //ThrottleSettingLow
    private String mThrottleSettingLow;

    public String GetThrottleSettingLow() {
        return mThrottleSettingLow;
    }

    public void SetThrottleSettingLow(final String value) {
        mThrottleSettingLow = value;
    }

    //ThrottleSettingHigh
    private String mThrottleSettingHigh;

    public String GetThrottleSettingHigh() {
        return mThrottleSettingHigh;
    }

    public void SetThrottleSettingHigh(final String value) {
        mThrottleSettingHigh = value;
    }

    //BoostSetting
    private String mBoostSetting;

    public String GetBoostSetting() {
        return mBoostSetting;
    }

    public void SetBoostSetting(final String value) {
        mBoostSetting = value;
    }

    //BrakePressureVoltage
    private String mBrakePressureVoltage;

    public String GetBrakePressureVoltage() {
        return mBrakePressureVoltage;
    }

    public void SetBrakePressureVoltage(final String value) {
        mBrakePressureVoltage = value;
    }

    //EngineTorqueOverwriteValue
    private String mEngineTorqueOverwriteValue;

    public String GetEngineTorqueOverwriteValue() {
        return mEngineTorqueOverwriteValue;
    }

    public void SetEngineTorqueOverwriteValue(final String value) {
        mEngineTorqueOverwriteValue = value;
    }

    //EngineTorqueOverwriteRPMValue
    private String mEngineTorqueRPMOverwriteValue;

    public String GetEngineTorqueRPMOverwriteValue() {
        return mEngineTorqueRPMOverwriteValue;
    }

    public void SetEngineTorqueRPMOverwriteValue(final String value) {
        mEngineTorqueRPMOverwriteValue = value;
    }

    //EngineTorqueOverwriteActive
    private String mEngineTorqueOverwriteActive;

    public String GetEngineTorqueOverwriteActive() {
        return mEngineTorqueOverwriteActive;
    }

    public void SetEngineTorqueOverwriteActive(final String value) {
        mEngineTorqueOverwriteActive = value;
    }

    //EngineTorqueDouble
    private String mEngineTorqueDouble;

    public String GetEngineTorqueDouble() {
        return mEngineTorqueDouble;
    }

    public void SetEngineTorqueDouble(final String value) {
        mEngineTorqueDouble = value;
    }

    //ShifterInstalled
    private String mShifterInstalled;

    public String GetShifterInstalled() {
        return mShifterInstalled;
    }

    public void SetShifterInstalled(final String value) {
        mShifterInstalled = value;
    }

    //DSGSpeedRequest
    private String mDSGSpeedRequest;

    public String GetDSGSpeedRequest() {
        return mDSGSpeedRequest;
    }

    public void SetDSGSpeedRequest(final String value) {
        mDSGSpeedRequest = value;
    }

    //EPBInstalled
    private String mEPBInstalled;

    public String GetEPBInstalled() {
        return mEPBInstalled;
    }

    public void SetEPBInstalled(final String value) {
        mEPBInstalled = value;
    }

    //LWSInstalled
    private String mLWSInstalled;

    public String GetLWSInstalled() {
        return mLWSInstalled;
    }

    public void SetLWSInstalled(final String value) {
        mLWSInstalled = value;
    }

    //GATInstalled
    private String mGATInstalled;

    public String GetGATInstalled() {
        return mGATInstalled;
    }

    public void SetGATInstalled(final String value) {
        mGATInstalled = value;
    }

    //GRAInstalled
    private String mGRAInstalled;

    public String GetGRAInstalled() {
        return mGRAInstalled;
    }

    public void SetGRAInstalled(final String value) {
        mGRAInstalled = value;
    }

    //DSGBroadcast
    private String mDSGBroadcast;

    public String GetDSGBroadcast() {
        return mDSGBroadcast;
    }

    public void SetDSGBroadcast(final String value) {
        mDSGBroadcast = value;
    }

    //LaunchControlActive
    private String mLaunchControlActive;

    public String GetLaunchControlActive() {
        return mLaunchControlActive;
    }

    public void SetLaunchControlActive(final String value) {
        mLaunchControlActive = value;
    }

    //ShiftPedelInput
    private String mShiftPedelInput;

    public String GetShiftPedelInput() {
        return mShiftPedelInput;
    }

    public void SetShiftPedelInput(final String value) {
        mShiftPedelInput = value;
    }

    //LINMaster
    private String mLINMaster;

    public String GetLINMaster() {
        return mLINMaster;
    }

    public void SetLINMaster(final String value) {
        mLINMaster = value;
    }

    //ECUEngineModel
    private String mECUEngineModel;

    public String GetECUEngineModel() {
        return mECUEngineModel;
    }

    public void SetECUEngineModel(final String value) {
        mECUEngineModel = value;
    }

    //ECUCANVersion
    private String mECUCANVersion;

    public String GetECUCANVersion() {
        return mECUCANVersion;
    }

    public void SetECUCANVersion(final String value) {
        mECUCANVersion = value;
    }

    //Kickdown
    private String mKickdown;

    public String GetKickdown() {
        return mKickdown;
    }

    public void SetKickdown(final String value) {
        mKickdown = value;
    }

    //ECUInfo
    private String mECUInfo;

    public String GetECUInfo() {
        return mECUInfo;
    }

    /**
     * Splits the stored ECU info on "-" and returns one part, so for "A-B-C" index 1 yields "B".
     * Before any "ecuinfo" reply mECUInfo is null and the call throws NullPointerException. An
     * index past the last part throws ArrayIndexOutOfBoundsException.
     */
    public String GetECUInfo(int index) {
        return mECUInfo.split("\\-")[index];
    }

    //COMVersion
    private String mCOMVersion;

    public String GetCOMVersion() {
        return mCOMVersion;
    }

    public static String LoadCOMVersion(final String value) {
        return "~COM=info=version#";
    }

    //Controllerdata
    private ControllerData mData;

    /**
     * Null until a "#1" line has passed through the constructor, Update or Initiate. After that,
     * each new "#1" line replaces it with a new object.
     */
    public ControllerData GetData() {
        return mData;
    }

    /**
     * A "#1" frame replaces mData with a new snapshot, even when the frame is malformed and parses
     * to controller mode 255 and zeros. Anything else goes to the settings parser.
     */
    public void Update(String data) {
        if (data.startsWith("#1")) {
            mData = new ControllerData(data);
        } else {
            Initiate(data);
        }
    }

    public void Initiate(String data) {
        // Initiate handles "#1" itself, so the constructor and direct callers also get a snapshot.
        // Update sends only non-"#1" lines here, so this branch never runs when called through
        // Update.
        if (data.startsWith("#1")) {
            mData = new ControllerData(data);
        }

        // Anything not starting with "#2" stops here, including a "#1" line after its snapshot is
        // built.
        if (!data.startsWith("#2")) return;

        final String[] items = data.split("\\+");

        // "#2+speedcan+~1" splits into three parts. A value that itself contains "+" yields more
        // parts, and the whole frame is dropped.
        if (items.length != 3) return;

        // Each key is tested on its own, with exact, case-sensitive equals. An unknown key leaves
        // every field unchanged, and a later reply with the same key overwrites the earlier value.
        if (items[1].equals("throttlecan")) {
            // Only "~" is stripped, so "~12" is stored as "12"; any other character, including
            // spaces, is kept.
            mThrottleCAN = items[2].replace("~", "");
        }

        if (items[1].equals("speedcan")) {
            mSpeedCAN = items[2].replace("~", "");
        }

        if (items[1].equals("brakecan")) {
            mBrakeCAN = items[2].replace("~", "");
        }

        if (items[1].equals("TCH")) {
            mTachoInstalled = items[2].replace("~", "");
        }

        if (items[1].equals("handbrake")) {
            mParkingBrake = items[2].replace("~", "");
        }

        if (items[1].equals("speed_mph")) {
            mSpeedMPH = items[2].replace("~", "");
        }

        if (items[1].equals("defaultmode")) {
            mDefaultMode = items[2].replace("~", "");
        }

        if (items[1].equals("manualsw")) {
            mManualSwitch = items[2].replace("~", "");
        }

        if (items[1].equals("boost_mbar")) {
            mBoostSetting = items[2].replace("~", "");
        }

        if (items[1].equals("thrlow")) {
            mThrottleSettingLow = items[2].replace("~", "");
        }

        if (items[1].equals("thrhigh")) {
            mThrottleSettingHigh = items[2].replace("~", "");
        }

        // The else-if has the same effect as separate checks, because a key cannot equal both
        // "version" and "COMver".
        if (items[1].equals("version")) {
            mVersion = items[2].replace("~", "");
        } else if (items[1].equals("COMver")) {
            mCOMVersion = items[2].replace("~", "");
        }

        if (items[1].equals("serial")) {
            mSerial = items[2].replace("~", "");
        }

        if (items[1].equals("mcutemp")) {
            mControllerTemp = items[2].replace("~", "");
        }

        if (items[1].equals("hwversion")) {
            mHWVersion = items[2].replace("~", "");
        }

        if (items[1].equals("SHFT")) {
            mShifterInstalled = items[2].replace("~", "");
        }

        if (items[1].equals("ECU")) {
            mECUInstalled = items[2].replace("~", "");
        }

        if (items[1].equals("ABS")) {
            mABSInstalled = items[2].replace("~", "");
        }

        if (items[1].equals("EPB")) {
            mEPBInstalled = items[2].replace("~", "");
        }

        if (items[1].equals("carengine")) {
            mECUEngineModel = items[2].replace("~", "");
        }

        if (items[1].equals("canversion")) {
            mECUCANVersion = items[2].replace("~", "");
        }

        if (items[1].equals("dsgreq")) {
            mDSGSpeedRequest = items[2].replace("~", "");
        }

        if (items[1].equals("LWS")) {
            mLWSInstalled = items[2].replace("~", "");
        }

        if (items[1].equals("GAT")) {
            mGATInstalled = items[2].replace("~", "");
        }

        if (items[1].equals("GRA")) {
            mGRAInstalled = items[2].replace("~", "");
        }

        if (items[1].equals("LCA")) {
            mLaunchControlActive = items[2].replace("~", "");
        }

        if (items[1].equals("ecuinfo")) {
            mECUInfo = items[2].replace("~", "");
        }

        if (items[1].equals("dsgbroadcast")) {
            mDSGBroadcast = items[2].replace("~", "");
        }

        // Matching is case-sensitive, so only "Kickdown" with a capital K is stored; "kickdown"
        // changes nothing.
        if (items[1].equals("Kickdown")) {
            mKickdown = items[2].replace("~", "");
        }

        // Matching uses equals, not a prefix test, so "engtrq" does not also catch "engtrqrpm",
        // "engtrqact" or "engtrqdbl". Each of those lands in its own field below.
        if (items[1].equals("engtrq")) {
            mEngineTorqueOverwriteValue = items[2].replace("~", "");
        }

        if (items[1].equals("brkprsvlt")) {
            mBrakePressureVoltage = items[2].replace("~", "");
        }

        if (items[1].equals("brakeprescan")) {
            mBrakePressureCAN = items[2].replace("~", "");
        }

        if (items[1].equals("engtrqrpm")) {
            mEngineTorqueRPMOverwriteValue = items[2].replace("~", "");
        }

        if (items[1].equals("engtrqact")) {
            mEngineTorqueOverwriteActive = items[2].replace("~", "");
        }

        if (items[1].equals("engtrqdbl")) {
            mEngineTorqueDouble = items[2].replace("~", "");
        }

        if (items[1].equals("linmaster")) {
            mLINMaster = items[2].replace("~", "");
        }

        if (items[1].equals("shftpdlin")) {
            mShiftPedelInput = items[2].replace("~", "");
        }
    }
}
