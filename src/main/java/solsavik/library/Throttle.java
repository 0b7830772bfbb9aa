package solsavik.library;

import java.util.ArrayList;
import java.util.List;

public class Throttle {

    private List<ThrottleSetting> mSettings;
    private boolean mEmpty = true;

    public boolean IsEmpty(){return mEmpty;}

    public List<ThrottleSetting> GetSettings() {
        return mSettings;
    }

    public Throttle(String data) {
        Initiate(data);
    }

    private void Initiate(String data) {
        // Only data starting with "#4" is parsed. Anything else leaves GetSettings() null and
        // IsEmpty() true.
        if(!data.startsWith("#4")) {
            return;
        }
        mSettings = new ArrayList<ThrottleSetting>();
        // Field 0 is the header, and field i maps to ThrottleSettingPosition i-1. Values are 1-based,
        // with 0 treated as 1. For example, "#4+2+0~" gives SettingValue indices 1 and 0.
        final String[] strings = data.split("\\+");
        for(int i = 1; i < strings.length; i++) {
            String value = strings[i].replace("~", "");
            if(value.equals("0")) {
                value = "1";
            }
            ThrottleSetting setting = new ThrottleSetting(ThrottleSettingPosition.values()[i - 1], SettingValue.values()[Integer.parseInt(value) - 1]);
            mSettings.add(setting);
        }
        mEmpty = false;
    }

}
