package solsavik.library;

/**
 * The six setting values a band or the lock can take, numbered 1 to 6. Spinner position i
 * shows value i + 1.
 */
public enum SettingValue {
    Setting1(1, "Setting 1"),
    Setting2(2, "Setting 2"),
    Setting3(3, "Setting 3"),
    Setting4(4, "Setting 4"),
    Setting5(5, "Setting 5"),
    Setting6(6, "Setting 6"),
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

    SettingValue(Integer value, String descr) {
        _description = descr;
        _value = value;
    }
}
