/*
 * Fixed table of boost pressure bands in 250 mBar steps, each pairing a numeric code from 0 to 10
 * with a display label. The code rises by one per band, so Pressure1500 carries 6 and the label
 * "1500 - 1750 mBar".
 */
package solsavik.library;

public enum BoostSettingPressure {
    Pressure0(0, "0 - 250 mBar"),
    Pressure250(1, "250 - 500 mBar"),
    Pressure500(2, "500 - 750 mBar"),
    Pressure750(3, "750 - 1000 mBar"),
    Pressure1000(4, "1000 - 1250 mBar"),
    Pressure1250(5, "1250 - 1500 mBar"),
    Pressure1500(6, "1500 - 1750 mBar"),
    Pressure1750(7, "1750 - 2000 mBar"),
    Pressure2000(8, "2000 - 2250 mBar"),
    Pressure2250(9, "2250 - 2500 mBar"),
    Pressure2500(10, "2500 - 2750 mBar"),
    ;

    private int _value = 0;
    private String _description = "";

    /**
     * @return the _value
     */
    public int GetValue() {
        return _value;
    }

    /**
     * @return the _description
     */
    public String GetDescription() {
        return _description;
    }

    BoostSettingPressure(Integer value, String descr) {
        _description = descr;
        _value = value;
    }
}
