/*
 * Speed settings screen that loads the controller's speed set once and then shows one list row for
 * each SpeedSettingVelocity. Every incoming message is parsed as a Speed. Until a non-empty one
 * arrives, each processed message sends another request for it, and after that all further data is
 * ignored.
 */
package solsavik.dsgcontroller;

import android.os.Bundle;
import android.widget.ListView;

import java.util.Arrays;

import solsavik.library.SettingValue;
import solsavik.library.Speed;
import solsavik.library.SpeedSetting;
import solsavik.library.SpeedSettingVelocity;

public class SpeedSettingsActivity extends ParentActivity {

    SpeedSettingsListViewAdapter adapter;
    private Speed mSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.layout_speedsettings, frameLayout);

    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    /**
     * Null until the speed set has loaded.
     */
    public Speed GetSpeed(){
        return mSpeed;
    }

    /**
     * velocity is an index into SpeedSettingVelocity.values(), and a value outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    public void SendSetting(int velocity, SettingValue value)
    {
        SendBluetoothData( new SpeedSetting( SpeedSettingVelocity.values()[velocity] , value).toString()) ;
    }

    @Override
    public void ProcessBluetoothData(Object obj)
    {
        if (mSpeed != null){ return; }

        if (obj instanceof Speed)
        {
            Speed recv = (Speed)obj;

            if (!recv.IsEmpty())
            {
                mSpeed = recv;

                ListView listView = findViewById(R.id.listView);

                adapter = new SpeedSettingsListViewAdapter(this, R.layout.layout_listview_item, Arrays.asList(SpeedSettingVelocity.values()));
                listView.setAdapter(adapter);

                return;
            }
        }

        // Request the speed settings until a non-empty set arrives
        SendBluetoothData("~get=settings=speedset#");
    }

    @Override
    public Object GetBluetoothData(String data)
    {
        return new Speed(data);
    }
}
