package solsavik.library;

/**
 * Pairs one speed band with its value. toString builds the command that sends it.
 */
public class SpeedSetting {

    private SettingValue mValue;
    private SpeedSettingVelocity mPosition;

    public SettingValue GetValue() {
        return mValue;
    }
    public SpeedSettingVelocity GetPosition() {
        return mPosition;
    }
    public void SetValue(SettingValue value) {mValue = value;}

    public SpeedSetting(SpeedSettingVelocity position, SettingValue value) {
        mPosition = position;
        mValue = value;
    }

    /**
     * Format is "~setspeed=<velocity value>=<setting value>#", using the GetValue of each enum.
     */
    @Override
    public String toString() {
        String _return = "~setspeed=";
        _return += mPosition.GetValue();
        _return += "=";
        _return += mValue.GetValue();
        _return += "#";

        return  _return;
    }
}
