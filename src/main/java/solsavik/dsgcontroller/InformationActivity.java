/*
 * Shows the controller's version, serial, hardware version and parking brake state in one text
 * view. GetBluetoothData turns each incoming line into a ControllerSetting. Until
 * ProcessBluetoothData has stored one, each line gets a new object. After that, the stored object
 * is updated in place. ProcessBluetoothData then rebuilds the text from the values present and
 * sends a request for each value that is still null.
 */
package solsavik.dsgcontroller;

import android.os.Bundle;
import android.widget.TextView;

import solsavik.library.ControllerSetting;

/**
 * Shows what the controller reports about itself. Each value that is still missing is requested
 * again with every line that arrives.
 */
public class InformationActivity extends ParentActivity {

    TextView TextView_Information;

    /**
     * Assigned only in ProcessBluetoothData, so it stays null until the first ControllerSetting
     * has been processed.
     */
    private ControllerSetting mSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.layout_information, frameLayout);

        TextView_Information = findViewById(R.id.TextView_Information);
    }

    @Override
    public void ProcessBluetoothData(Object obj)
    {
        if (obj instanceof ControllerSetting)
        {
            mSetting = (ControllerSetting)obj;

            String text = "";

            // A null value sends its request again on every processed line, until the answer fills
            // it in.
            if (mSetting.GetVersion() == null) {
                SendBluetoothData("~get=info=version#");
            } else {
                text += "Version: " + mSetting.GetVersion() + "\n";
            }

            if (mSetting.GetSerial() == null) {
                SendBluetoothData("~get=info=serial#");
            } else {
                text += "Serial: " + mSetting.GetSerial() + "\n";
            }

            if (mSetting.GetHWVersion() == null) {
                SendBluetoothData("~get=info=hwversion#");
            } else {
                text += "HW version: " + mSetting.GetHWVersion() + "\n";
            }

            // The request text comes from ControllerSetting.SendParkingBrake rather than a literal
            // like the three above.
            if (mSetting.GetParkingBrake() == null) {
                SendBluetoothData(ControllerSetting.SendParkingBrake());
            } else {
                text += "Parking brake: " + mSetting.GetParkingBrake() + "\n";
            }

            // trim drops the trailing newline of the last entry. With all four values missing the
            // text is empty and the view is cleared.
            TextView_Information.setText(text.trim());
        }
    }

    @Override
    public Object GetBluetoothData(String data)
    {
        // One ControllerSetting is reused once stored, so values from earlier lines stay.
        if (mSetting != null) {
            mSetting.Update(data);
            return mSetting;
        }else{
            return new ControllerSetting(data);
        }
    }
}
