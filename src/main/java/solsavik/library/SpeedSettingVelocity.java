package solsavik.library;

/**
 * Ten bands of 20 km/h each, numbered 0 to 9 in declaration order. A band's value is its index,
 * so Velocity100 is value 5 and covers 100 to 120 km/h.
 */
public enum SpeedSettingVelocity {
    Velocity0(0, "0 - 20 km/h"),
    Velocity20(1, "20 - 40 km/h"),
    Velocity40(2, "40 - 60 km/h"),
    Velocity60(3, "60 - 80 km/h"),
    Velocity80(4, "80 - 100 km/h"),
    Velocity100(5, "100 - 120 km/h"),
    Velocity120(6, "120 - 140 km/h"),
    Velocity140(7, "140 - 160 km/h"),
    Velocity160(8, "160 - 180 km/h"),
    Velocity180(9, "180 - 200 km/h"),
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

    SpeedSettingVelocity(Integer value, String descr) {
        _description = descr;
        _value = value;
    }
}
