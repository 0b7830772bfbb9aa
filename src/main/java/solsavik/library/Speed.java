package solsavik.library;

import java.util.ArrayList;
import java.util.List;

public class Speed {

    private List<SpeedSetting> mSettings;
    private boolean mEmpty = true;

    public boolean IsEmpty(){return mEmpty;}

    public List<SpeedSetting> GetSettings() {
        return mSettings;
    }

    public Speed(String data) {
        Initiate(data);
    }

    private void Initiate(String data) {
        // Only data starting with "#5" is parsed. Anything else leaves GetSettings() null and
        // IsEmpty() true.
        if(!data.startsWith("#5")) {
            return;
        }
        mSettings = new ArrayList<SpeedSetting>();
        // Field 0 is the header, and field i maps to SpeedSettingVelocity i-1. Values are 1-based,
        // with 0 treated as 1. For example, "#5+2+0~" gives SettingValue indices 1 and 0.
        final String[] strings = data.split("\\+");
        for(int i = 1; i < strings.length; i++) {
            String value = strings[i].replace("~", "");
            if(value.equals("0")) {
                value = "1";
            }
            SpeedSetting setting = new SpeedSetting(SpeedSettingVelocity.values()[i - 1], SettingValue.values()[Integer.parseInt(value) - 1]);
            mSettings.add(setting);
        }
        mEmpty = false;
    }

}
