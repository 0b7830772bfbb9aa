/*
 * Programming screen that reads the controller's version, serial number, hardware version and
 * type, and lets the user write new serial, type and hardware-version values. Every incoming
 * message goes through GetBluetoothData into one ControllerSetting. ProcessBluetoothData then asks
 * again for each of version, serial and hardware version while that value is still null. Each
 * field is filled only once, guarded by its Loaded flag, so later updates do not overwrite what
 * the user is typing.
 */
package solsavik.dsgcontroller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import solsavik.library.ControllerSetting;

public class ProgramActivity extends ParentActivity {

    TextView TextView_Version;
    EditText editText_Serial;
    EditText editText_HaldexType;
    EditText editText_HWVersion;

    boolean GetSerialLoaded;
    boolean GetHaldexTypeLoaded;
    boolean GetHWVersionloaded;
    boolean GetVersionLoaded;

    /**
     * Null until the first ControllerSetting has been processed; the set buttons do nothing until
     * then.
     */
    private ControllerSetting mSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated into the parent's content_frame as Main does, so the drawer stays.
        getLayoutInflater().inflate(R.layout.layout_program, frameLayout);

        TextView_Version = findViewById(R.id.TextView_Version);

        editText_Serial = findViewById(R.id.editText_Serial);
        editText_HaldexType = findViewById(R.id.editText_HaldexType);
        editText_HWVersion = findViewById(R.id.editText_HWVersion);

        Button Button_SerialSet = findViewById(R.id.Button_SerialSet);
        Button_SerialSet.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mSetting == null) { return; }

                // The field text is sent exactly as typed, so an empty field sends
                // ~program=serial=#.
                SendBluetoothData("~program=serial=" + editText_Serial.getText() + "#");

            }
        });

        Button Button_HaldexTypeSet = findViewById(R.id.Button_HaldexTypeSet);
        Button_HaldexTypeSet.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mSetting == null) { return; }

                        SendBluetoothData("~program=haldex_type=" + editText_HaldexType.getText() + "#");

            }
        });

        Button Button_HWVersionSet = findViewById(R.id.Button_HWVersionSet);
        Button_HWVersionSet.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mSetting == null) { return; }

                            SendBluetoothData("~program=hwversion=" + editText_HWVersion.getText() + "#");

            }
        });

    }

    @Override
    public void ProcessBluetoothData(Object obj)
    {
        if (obj instanceof ControllerSetting)
        {
            mSetting = (ControllerSetting)obj;

            // A null version sends a request with every processed message, so requests repeat
            // until a reply fills the value in.
            if (mSetting.GetVersion() == null){
                SendBluetoothData("~get=info=version#");
            }else if (mSetting.GetVersion() != null && GetVersionLoaded == false) {
                GetVersionLoaded=true;
                TextView_Version.setText("Controller Version = " + mSetting.GetVersion());
            }

            if (mSetting.GetSerial() == null) {
                SendBluetoothData("~get=info=serial#");
            } else if (mSetting.GetSerial() != null && GetSerialLoaded == false) {
                GetSerialLoaded = true;
                editText_Serial.setText(mSetting.GetSerial());
            }

            if (mSetting.GetHWVersion() == null) {
                SendBluetoothData("~get=info=hwversion#");
            } else if (mSetting.GetHWVersion() != null && GetHWVersionloaded == false) {
                GetHWVersionloaded = true;
                editText_HWVersion.setText(mSetting.GetHWVersion());
            }

            // No request is sent for the type; the field is filled only once the setting carries
            // data.
            if (mSetting.GetData() != null && GetHaldexTypeLoaded == false) {
                GetHaldexTypeLoaded = true;
                editText_HaldexType.setText(Integer.toString(mSetting.GetData().GetHaldexType()));
            }

        }
    }

    @Override
    public Object GetBluetoothData(String data)
    {
        // A message that starts with #3 and splits into exactly two parts on + shows the second
        // part as a toast with every ~ removed, so #3+Saved~ shows Saved. The message is still
        // passed on to the setting below.
        if (data.startsWith("#3"))
        {
            String[] ReceiveArray = data.split("\\+");
            if (ReceiveArray.length==2){
                Toast.makeText(getBaseContext(), ReceiveArray[1].replace("~", ""), Toast.LENGTH_SHORT).show();
            }
        }

        if (mSetting != null) {
            mSetting.Update(data);
            return mSetting;
        }else{
            // The new setting is not stored here; mSetting is assigned only when
            // ProcessBluetoothData receives it.
            return new ControllerSetting(data);
        }
    }

}
