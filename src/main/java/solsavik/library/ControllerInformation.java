/*
 * Keeps the latest oil and engine temperatures from "#2+name+value" replies, and the two static
 * methods build the matching request strings. Update overwrites only the field named in items[1].
 * Unknown names, other prefixes or frames without exactly three parts change nothing, and a field
 * keeps 0 until its reply arrives.
 */
package solsavik.library;

public class ControllerInformation {
    private int mOilTemperature;

    private int mEngineTemperature;

    public Integer GetOilTemperature() {
        return mOilTemperature;
    }

    public Integer GetEngineTemperature() {
        return mEngineTemperature;
    }

    public ControllerInformation(String data) {
        Update(data);
    }

    public void Update(String data) {
        if (!data.startsWith("#2")) return;

        final String[] items = data.split("\\+");

        if (items.length != 3) {
            return;
        }

        if (items[1].equals("oiltemp")) {
            this.mOilTemperature = Integer.parseInt(items[2].replace("~", ""));
        }

        if (items[1].equals("kvstemp")) {
            this.mEngineTemperature = Integer.parseInt(items[2].replace("~", ""));
        }
    }

    public static String ReqEngineTemperature() {
        return "~get=info=kvstemp#";
    }

    public static String ReqOilTemperature() {
        return "~get=info=oiltemp#";
    }
}
