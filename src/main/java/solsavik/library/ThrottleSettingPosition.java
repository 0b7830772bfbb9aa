package solsavik.library;

/**
 * Ten bands of 10 % throttle each, numbered 0 to 9 in declaration order. A band's value is its
 * index, so Position50 is value 5 and covers 50 to 60 %.
 */
public enum ThrottleSettingPosition {
    Position0(0, "0 - 10 %"),
    Position10(1, "10 - 20 %"),
    Position20(2, "20 - 30 %"),
    Position30(3, "30 - 40 %"),
    Position40(4, "40 - 50 %"),
    Position50(5, "50 - 60 %"),
    Position60(6, "60 - 70 %"),
    Position70(7, "70 - 80 %"),
    Position80(8, "80 - 90 %"),
    Position90(9, "90 - 100 %"),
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

    ThrottleSettingPosition(Integer value, String descr) {
        _description = descr;
        _value = value;
    }
}
