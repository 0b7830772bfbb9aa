/*
 * A screen that shows throttle settings fetched over Bluetooth. Each message is parsed into a
 * Throttle by GetBluetoothData. Until a non-empty one arrives, every message triggers another
 * "~get=settings=throttleset#" request. The first non-empty Throttle is kept, and the list is
 * filled with one row per ThrottleSettingPosition; rows report user changes back through
 * SendSetting.
 */
package solsavik.dsgcontroller;

import android.os.Bundle;
import android.widget.ListView;

import java.util.Arrays;

import solsavik.library.SettingValue;
import solsavik.library.Throttle;
import solsavik.library.ThrottleSetting;
import solsavik.library.ThrottleSettingPosition;

public class ThrottleSettingsActivity extends ParentActivity {

    private Throttle mThrottle;
    ThrottleSettingsListviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.layout_speedsettings, frameLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public Throttle GetThrottle() {return mThrottle;}

    public void SendSetting(int position, SettingValue value) {
        // position indexes ThrottleSettingPosition.values(), the same order the adapter's rows
        // were given. The text sent is whatever ThrottleSetting.toString() produces.
        SendBluetoothData(new ThrottleSetting(ThrottleSettingPosition.values()[position], value).toString());
    }

    @Override
    public void ProcessBluetoothData(Object data) {
        // Once a Throttle is held, later messages are dropped, so the list and its adapter are
        // built only once.
        if(mThrottle != null) {
            return;
        }

        if(data instanceof Throttle && ((Throttle)data).IsEmpty() == false) {
            mThrottle = (Throttle) data;

            final ListView listView = findViewById(R.id.listView);
            adapter = new ThrottleSettingsListviewAdapter(ThrottleSettingsActivity.this, R.layout.layout_listview_item, Arrays.asList(ThrottleSettingPosition.values()));

            listView.setAdapter(adapter);
        }
        else{
            SendBluetoothData("~get=settings=throttleset#");
        }
    }

    @Override
    public Object GetBluetoothData(String data) {
        return new Throttle(data);
    }
}
