package solsavik.dsgcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start: runs the app in its host, Robolectric, with Bluetooth on and the stand-in controller
 * paired and chosen, lets its lines arrive and prints what the dashboard shows.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        chooseController();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        connectedController();
        TextView rpm = main.findViewById(R.id.sensorView_RPM);
        waitFor(() -> rpm.getText().length() > 0);
        // The first temperature poll goes out 1 s after Main opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView oil = main.findViewById(R.id.sensorView_EngineOil);
        TextView engine = main.findViewById(R.id.sensorView_EngineTemp);
        waitFor(() -> oil.getText().length() > 0 && engine.getText().length() > 0);
        waitFor(() -> !oil.getText().toString().startsWith("0 ") && !engine.getText().toString().startsWith("0 "));

        System.out.println("Gear:               " + text(main, R.id.TextView_DSGSelectedGear));
        System.out.println("Engine:             " + text(main, R.id.sensorView_RPM));
        System.out.println("Speed:              " + text(main, R.id.sensorView_Speed) + " km/h");
        System.out.println("                    " + text(main, R.id.sensorView_HaldexMode));
        System.out.println("Oil temperature:    " + text(main, R.id.sensorView_EngineOil));
        System.out.println("Engine temperature: " + text(main, R.id.sensorView_EngineTemp));
    }

    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
