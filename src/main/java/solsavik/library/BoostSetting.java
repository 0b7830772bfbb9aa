/*
 * Pairs one boost pressure with its SettingValue and formats the pair as a text command.
 */
package solsavik.library;

public class BoostSetting {

    private SettingValue mValue;
    private BoostSettingPressure mPosition;

    public SettingValue GetValue() {
        return mValue;
    }
    public BoostSettingPressure GetPosition() {
        return mPosition;
    }
    public void SetValue(SettingValue value) {mValue = value;}

    public BoostSetting(BoostSettingPressure position, SettingValue value) {
        mPosition = position;
        mValue = value;
    }

    @Override
    public String toString() {
        // Builds "~setboost=<pressure>=<value>#", where both parts come from each enum's
        // GetValue().
        String _return = "~setboost=";
        _return += mPosition.GetValue();
        _return += "=";
        _return += mValue.GetValue();
        _return += "#";

        return  _return;
    }
}
