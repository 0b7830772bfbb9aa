package solsavik.library;

/**
 * Pairs one throttle band with its value. toString builds the command that sends it.
 */
public class ThrottleSetting {

    private SettingValue mValue;
    private ThrottleSettingPosition mPosition;

    public SettingValue GetValue() {
        return mValue;
    }
    public ThrottleSettingPosition GetPosition() {
        return mPosition;
    }
    public void SetValue(SettingValue value) {mValue = value;}

    public ThrottleSetting(ThrottleSettingPosition position, SettingValue value) {
        mPosition = position;
        mValue = value;
    }

    /**
     * Format is "~setthrottle=<position value>=<setting value>#", using the GetValue of each enum.
     */
    @Override
    public String toString() {
        String _return = "~setthrottle=";
        _return += mPosition.GetValue();
        _return += "=";
        _return += mValue.GetValue();
        _return += "#";

        return  _return;
    }
}
