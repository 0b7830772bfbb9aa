/*
 * Stand-in for the DSG gearbox controller, the device at the other end of the app's Bluetooth
 * serial link. The controller is a device and is not rebuilt here: this plain stand-in answers on
 * the RFCOMM socket that BluetoothSPP opens under Robolectric, so the app's own code runs whole.
 * It is a Robolectric shadow of BluetoothDevice; tests and the start name it in @Config(shadows).
 */
package standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

@Implements(BluetoothDevice.class)
public class ControllerDevice extends ShadowBluetoothDevice {

    public static final String ADDRESS = "00:11:22:33:44:55";

    private static volatile Controller latest;
    private static volatile boolean poweredOn = true;
    private static volatile boolean liveData = true;
    private static volatile int attempts;

    /** The controller behind the socket the app opened last, or null. */
    public static Controller latest() {
        return latest;
    }

    /** A controller that is off refuses every connection until it is switched on again. */
    public static void setPoweredOn(boolean on) {
        poweredOn = on;
    }

    /** Live data on or off, so a test can send its own frames. */
    public static void setLiveData(boolean on) {
        liveData = on;
    }

    /** How many connections the app has tried. */
    public static int attempts() {
        return attempts;
    }

    public static void stopAll() {
        if (latest != null) {
            latest.halt();
        }
        latest = null;
        poweredOn = true;
        liveData = true;
        attempts = 0;
    }

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        // A fresh socket each time, so a link can be opened again after one was closed.
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        attempts++;
        if (!poweredOn) {
            socket.close();
            return socket;
        }
        latest = new Controller(socket);
        latest.start();
        return socket;
    }

    /**
     * The controller's side of one link: it reads the app's commands, answers them, and sends its
     * live data every second while the socket is connected.
     */
    public static class Controller extends Thread {

        private final BluetoothSocket mSocket;
        private final ShadowBluetoothSocket mShadow;
        private final Map<String, String> mValues = new HashMap<>();
        private final int[] mThrottle = {1, 2, 2, 3, 3, 4, 4, 5, 5, 6};
        private final int[] mSpeed = {6, 5, 5, 4, 4, 3, 3, 2, 2, 1};
        private final List<String> mReceived = new ArrayList<>();
        private final ConcurrentLinkedQueue<String> mOutgoing = new ConcurrentLinkedQueue<>();
        private volatile boolean mStopped;
        private int mMode = 0;

        Controller(BluetoothSocket socket) {
            super("stand-in controller");
            setDaemon(true);
            mSocket = socket;
            mShadow = Shadow.extract(socket);
            mValues.put("version", "1.4");
            mValues.put("serial", "10042");
            mValues.put("hwversion", "3");
            mValues.put("handbrake", "1");
            mValues.put("oiltemp", "82");
            mValues.put("kvstemp", "88");
            mValues.put("TCH", "1");
            mValues.put("SHFT", "1");
            mValues.put("ECU", "1");
            mValues.put("ABS", "1");
            mValues.put("EPB", "0");
            mValues.put("LWS", "0");
            mValues.put("GAT", "1");
            mValues.put("GRA", "0");
        }

        /** Every command the app has sent on this link so far, in order. */
        public List<String> received() {
            synchronized (mReceived) {
                return new ArrayList<>(mReceived);
            }
        }

        /** Sends a line to the app, as the controller's firmware would. */
        public void sendLine(String line) {
            mOutgoing.add(line);
        }

        public synchronized String value(String key) {
            return mValues.get(key);
        }

        public void halt() {
            mStopped = true;
            interrupt();
        }

        @Override
        public void run() {
            try {
                while (!mStopped && !mSocket.isConnected()) {
                    sleep(10);
                }
                InputStream commands = mShadow.getOutputStreamSink();
                OutputStream lines = mShadow.getInputStreamFeeder();
                StringBuilder command = new StringBuilder();
                long nextLiveData = 0;
                while (!mStopped && mSocket.isConnected()) {
                    // available() first: a read on the pipe fails once the thread that wrote last
                    // has ended, and the app writes from short-lived threads too.
                    while (commands.available() > 0) {
                        char c = (char) commands.read();
                        if (c == '~') {
                            command.setLength(0);
                        }
                        command.append(c);
                        if (c == '#') {
                            handle(command.toString());
                            command.setLength(0);
                        }
                    }
                    if (liveData && System.currentTimeMillis() >= nextLiveData) {
                        nextLiveData = System.currentTimeMillis() + 1000;
                        mOutgoing.add("#1+" + mMode + "+8+0+800+0+0+0+0+0+1+0+0+0~");
                    }
                    String line;
                    while ((line = mOutgoing.poll()) != null) {
                        lines.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
                        lines.flush();
                    }
                    sleep(10);
                }
            } catch (IOException | InterruptedException e) {
                // The link is gone: the controller stops talking.
            }
        }

        private synchronized void handle(String command) {
            synchronized (mReceived) {
                mReceived.add(command);
            }
            String[] parts = command.substring(1, command.length() - 1).split("=", 3);
            if (parts.length != 3) {
                return;
            }
            switch (parts[0]) {
                case "mode":
                    mMode = Integer.parseInt(parts[2]);
                    break;
                case "get":
                    if (parts[2].equals("throttleset")) {
                        mOutgoing.add(bands("#4", mThrottle));
                    } else if (parts[2].equals("speedset")) {
                        mOutgoing.add(bands("#5", mSpeed));
                    } else if (mValues.containsKey(parts[2])) {
                        mOutgoing.add("#2+" + parts[2] + "+" + mValues.get(parts[2]) + "~");
                    }
                    break;
                case "set":
                case "program":
                    mValues.put(parts[1], parts[2]);
                    mOutgoing.add("#3+Saved~");
                    break;
                case "setthrottle":
                    mThrottle[Integer.parseInt(parts[1])] = Integer.parseInt(parts[2]);
                    break;
                case "setspeed":
                    mSpeed[Integer.parseInt(parts[1])] = Integer.parseInt(parts[2]);
                    break;
                default:
                    break;
            }
        }

        private static String bands(String header, int[] values) {
            StringBuilder line = new StringBuilder(header);
            for (int value : values) {
                line.append('+').append(value);
            }
            return line.append('~').toString();
        }
    }
}
