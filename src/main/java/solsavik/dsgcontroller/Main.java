/*
 * Dashboard screen that sends gear-mode and lock-setting commands to the controller over Bluetooth
 * and shows the live readings it gets back. onCreate inflates layout_main into the parent's
 * content frame, wires the lock spinner and the mode buttons, and starts a poll that asks for oil
 * and engine temperatures every five seconds while the screen is in use. GetBluetoothData sorts
 * incoming text into either a ControllerData frame or a ControllerInformation update, and
 * ProcessBluetoothData updates the views for whichever type it receives. The warning button shows
 * WarningMsg, which ProcessBluetoothData rewrites from each frame's error code.
 */
package solsavik.dsgcontroller;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import solsavik.library.ControllerData;
import solsavik.library.ControllerInformation;
import solsavik.library.SettingValue;

public class Main extends ParentActivity {

    ImageButton Button_Park;
    ImageButton Button_Reverse;
    ImageButton Button_Neutral;
    ImageButton Button_Drive;
    ImageButton Button_Sport;
    ImageButton Button_Manual;
    ImageButton Button_Warning;
    /**
     * Last mode reported by a ControllerData frame; zero until the first frame arrives.
     */
    int controllerMode = 0;
    /**
     * Kept across messages so that every non-frame message updates one shared
     * ControllerInformation instead of a fresh one.
     */
    ControllerInformation mControllerInformation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already set layout_parent; inflating with the frame as parent
        // attaches layout_main as a child of that frame.
        frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.layout_main, frameLayout);

        final Spinner Spinner_LockSetting = findViewById(R.id.Spinner_LockSetting);
        // Set Spinner Items
        Spinner_LockSetting.setAdapter(new SettingValueAdapter(this, android.R.layout.simple_spinner_item, SettingValue.values()));
        // Event listener for spinner
        Spinner_LockSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial selection once after layout, so the first callback
                // is only counted; later picks (check of 2 or more) are sent to the controller.
                check = check + 1;


                if (check > 1)
                {
                    int lockSetting = Spinner_LockSetting.getSelectedItemPosition();

                    // Each position maps to a lock value one higher, in SettingValue.values()
                    // order: position 0 sends ~lock=x=1#, position 3 sends ~lock=x=4#, and a
                    // position above 5 sends nothing.
                    if (lockSetting == 0) {
                        SendBluetoothData("~lock=x=1#");
                    }
                    else if (lockSetting == 1)
                    {
                        SendBluetoothData("~lock=x=2#");
                    }
                    else if (lockSetting == 2)
                    {
                        SendBluetoothData("~lock=x=3#");
                    }
                    else if (lockSetting == 3)
                    {
                        SendBluetoothData("~lock=x=4#");
                    }
                    else if (lockSetting == 4)
                    {
                        SendBluetoothData("~lock=x=5#");
                    }
                    else if (lockSetting == 5)
                    {
                        SendBluetoothData("~lock=x=6#");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Buttons
        Button_Park = findViewById(R.id.Button_Park);
        // Each gear button sends a fixed mode number: Park 0, Reverse 1, Neutral 2, Drive 3, Sport
        // 4, Manual 5.
        Button_Park.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendBluetoothData("~mode=x=0#");
            }
        });

        Button_Reverse = findViewById(R.id.Button_Reverse);
        Button_Reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendBluetoothData("~mode=x=1#");
            }
        });

        Button_Neutral = findViewById(R.id.Button_Neutral);
        Button_Neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendBluetoothData("~mode=x=2#");
            }
        });

        Button_Drive = findViewById(R.id.Button_Drive);
        Button_Drive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendBluetoothData("~mode=x=3#");
            }
        });

        Button_Sport = findViewById(R.id.Button_Sport);
        Button_Sport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendBluetoothData("~mode=x=4#");
            }
        });

        Button_Manual = findViewById(R.id.Button_Manual);
        Button_Manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendBluetoothData("~mode=x=5#");
            }
        });

        Button_Warning = findViewById(R.id.Button_Warning);
        Button_Warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the message left by the latest ControllerData frame, or No errors before
                // any frame has arrived.
                Toast.makeText(getBaseContext(), WarningMsg, Toast.LENGTH_SHORT).show();
            }
        });

        // The first poll runs one second after creation, and pollTemperatures then reschedules
        // itself.
        handler.postDelayed(pollTemperatures, 1000);

    }


    /**
     * Integer linear rescale of x from in_min..in_max to out_min..out_max, with division
     * truncating toward zero; for example x=50 mapped from 0..100 to 0..255 gives 50*255/100 =
     * 127. Equal in_min and in_max divide by zero and throw ArithmeticException, and wide ranges
     * can overflow the int product.
     */
    int map_range(int x, int in_min, int in_max, int out_min, int out_max)
    {
        return ( ((x-in_min) * (out_max-out_min)) / (in_max-in_min) + out_min);
    }

    /**
     * Counts spinner selection callbacks so that the listener can skip the first one.
     */
    int check = 0;
    String WarningMsg = "No errors";

    protected void onStop()
    {
        super.onStop();
        // Removes the pending poll so that no temperature requests are sent after the activity
        // stops.
        handler.removeCallbacks(pollTemperatures);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Back on the dashboard, the poll starts again as it did in onCreate.
        handler.postDelayed(pollTemperatures, 1000);
    }

    /**
     * Created by the no-argument constructor during construction, so runnables posted here run on
     * the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler();
    /**
     * Each run sends both requests and queues the next run, so exactly one poll stays pending
     * until onStop removes it, and onRestart queues it again.
     */
    private Runnable pollTemperatures =  new Runnable() {
        public void run() {

            SendBluetoothData(ControllerInformation.ReqOilTemperature());
            SendBluetoothData(ControllerInformation.ReqEngineTemperature());
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    public void ProcessBluetoothData(Object obj)
    {

        if (obj instanceof ControllerData)
        {
            ControllerData data = (ControllerData)obj;

            TextView sensorView_HaldexSet = findViewById(R.id.sensorView_HaldexSettings);

            // The setting label is written only when the value is 0; for any other value the text
            // stays as it was.
            if (data.GetControllerSet() == 0) {
                sensorView_HaldexSet.setText("Setting: Off");
            }

            TextView sensorView_DSGLever = findViewById(R.id.TextView_DSGSelectedGear);
            // Lever text and gear text are joined with no separator.
            sensorView_DSGLever.setText(data.GetDSGLeverText() + data.GetDSGGearText());

            TextView sensorView_LClutch = findViewById(R.id.sensorView_LC);
            // Inputs 2 and 3 are shown as their raw status numbers.
            sensorView_LClutch.setText(String.valueOf(data.GetInputStatus(2)));

            TextView sensorView_StartEnabled = findViewById(R.id.sensorView_StartEnabled);
            sensorView_StartEnabled.setText(String.valueOf(data.GetInputStatus(3)));

            ImageView imageView_Shiftlock = findViewById(R.id.imageView_Shiftlock);
            if (data.GetShiftlock() == 1){
                imageView_Shiftlock.setImageResource(R.drawable.shift_lock_active);
            }
            else {
                imageView_Shiftlock.setImageResource(R.drawable.shift_lock_non_active);
            }

            TextView sensorView_Rpm = findViewById(R.id.sensorView_RPM);
            sensorView_Rpm.setText(data.GetEngineRPM().toString() + " RPM");

            TextView sensorView_Boost = findViewById(R.id.sensorView_Boost);
            // Two decimals in the default locale's number format, so 1.5 shows as 1.50 Bar.
            sensorView_Boost.setText( String.format( "%.2f", data.GetBoostPressure())  + " Bar");

            TextView sensorView_BrakePress = findViewById(R.id.sensorView_BrakePressure);
            sensorView_BrakePress.setText( String.format( "%.2f", data.GetBrakePressure())  + " Bar");

            TextView sensorView_Mode = findViewById(R.id.sensorView_HaldexMode);
            sensorView_Mode.setText("Mode: " + data.GetControllerModeText());
            controllerMode = data.GetControllerMode();

            TextView sensorView_Speed = findViewById(R.id.sensorView_Speed);
            sensorView_Speed.setText(data.GetCarSpeed().toString());

            ImageView imageView_Brake = findViewById(R.id.imageView_Brake);
            // With the brake on, the RED preference selects the second active image, and LIGHT or
            // any other value selects the first.
            if (data.GetCarBrake() == 1) {

                if (GetPreference("BRAKE_IMAGE").equals("LIGHT")) {
                    imageView_Brake.setImageResource(R.drawable.break_active);
                }
                else if (GetPreference("BRAKE_IMAGE").equals("RED")) {
                    imageView_Brake.setImageResource(R.drawable.break_active2);
                }
                else{
                    imageView_Brake.setImageResource(R.drawable.break_active);
                }
            }
            else {
                imageView_Brake.setImageResource(R.drawable.break_non_active);
            }

            // The icon follows any nonzero code, but the message below changes only for codes 0, 1
            // and 2, so any other code keeps the previous text; a 3 arriving after a 1 still reads
            // Problem with DSG.
            if (data.GetErrorCode() != 0) {
                Button_Warning.setImageResource(R.drawable.warning_active);
            }
            else{
                Button_Warning.setImageResource(R.drawable.warning_non_active);
            }

            if (data.GetErrorCode() == 0) {
                WarningMsg = "No errors";
            }
            else if (data.GetErrorCode() == 1) {
                WarningMsg = "Problem with DSG";
            }
            else if (data.GetErrorCode() == 2) {
                WarningMsg = "Problem with DSG";
            }
        }

        // This check is independent of the ControllerData check, and an object of any other type
        // changes nothing.
        if (obj instanceof ControllerInformation) {
            ControllerInformation information = (ControllerInformation) obj;

            TextView sensorView_OilTemperature = findViewById(R.id.sensorView_EngineOil);
            sensorView_OilTemperature.setText(information.GetOilTemperature() +" ℃");

            TextView sensorView_EngineTemperature = findViewById(R.id.sensorView_EngineTemp);
            sensorView_EngineTemperature.setText(information.GetEngineTemperature() + " ℃");

        }
    }

    @Override
    public Object GetBluetoothData(String data)
    {
        // Every message is first parsed as a frame, and a mode other than 255 marks it as
        // ControllerData.
        ControllerData controllerData = new ControllerData(data);

        if (controllerData.GetControllerMode() != 255)
        {
            return controllerData;
        }

        // Anything else goes into a single ControllerInformation, which is created on the first
        // such message and updated in place after that, so the same object is returned each time.
        if (mControllerInformation==null){
            mControllerInformation = new ControllerInformation(data);
        }else {
            mControllerInformation.Update(data);
        }
        return mControllerInformation;

    }

}
