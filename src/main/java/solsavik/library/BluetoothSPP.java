/*
 * Runs the serial link on a background Link thread and hands its results to listeners through a
 * main-looper Handler. connect makes a new Link the current one in mLink and starts it. The Link
 * connects, sets isConnected, then reads lines until the stream ends or it is replaced. Every
 * report and every delivered line checks that its Link is still mLink, both when posted and when
 * run. So closeLink, or a later connect, silences an older link. send writes only through the
 * current link and only while isConnected is true.
 */
package solsavik.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Serial link to one paired device over an RFCOMM socket. Each line that arrives, with CR and LF
 * stripped, and each state change from BluetoothState reach the listeners on the main thread.
 */
public class BluetoothSPP {

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface BluetoothStateListener {
        void onServiceStateChanged(int state);
    }

    /**
     * The well-known Serial Port Profile UUID used for RFCOMM serial devices.
     */
    private static final UUID UUID_SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Volatile because the Link thread writes it while send and callers on other threads read it.
     */
    public volatile boolean isConnected = false;

    private final BluetoothAdapter mAdapter;
    /**
     * Bound to the main looper, so both listeners run on the main thread whichever thread posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnDataReceivedListener mDataListener;
    private BluetoothStateListener mStateListener;
    private UUID mTarget = UUID_SERIAL_PORT;
    private boolean mServiceAvailable = false;
    /**
     * Each Link compares itself to this field to know whether it may still report. It is volatile
     * because it is read from the Link thread and the main thread.
     */
    private volatile Link mLink;

    public BluetoothSPP(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the system has no Bluetooth service. isBluetoothAvailable, isBluetoothEnabled
        // and enable all check for it.
        mAdapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothAvailable() {
        return mAdapter != null;
    }

    public boolean isBluetoothEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public void enable() {
        if (mAdapter != null) {
            mAdapter.enable();
        }
    }

    public boolean isServiceAvailable() {
        return mServiceAvailable;
    }

    /**
     * The controller is a serial-port device, so connect asks for the serial port service.
     */
    public void setDeviceTarget() {
        mTarget = UUID_SERIAL_PORT;
    }

    /**
     * Only sets the flag read by isServiceAvailable; stopService clears it.
     */
    public void setupService() {
        mServiceAvailable = true;
    }

    /**
     * Ends a link that is still open, so the next connect starts afresh.
     */
    public void startService() {
        closeLink();
    }

    public void stopService() {
        closeLink();
        mServiceAvailable = false;
    }

    public void connect(String address) {
        // The previous link is not closed here. Replacing mLink makes it stop reporting and makes
        // it leave its read loop after its next line.
        Link link = new Link(address);
        mLink = link;
        link.start();
    }

    public void send(String message, boolean crlf) {
        Link link = mLink;
        // A message sent before the link is up, or after it closed, is dropped without notice.
        if (!isConnected || link == null) {
            return;
        }
        link.write(crlf ? message + "\r\n" : message);
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        mDataListener = listener;
    }

    public void setBluetoothStateListener(BluetoothStateListener listener) {
        mStateListener = listener;
    }

    private void closeLink() {
        Link link = mLink;
        // mLink is cleared before the socket closes. The read error that follows then finds the
        // link no longer current and reports no STATE_FAILED.
        mLink = null;
        isConnected = false;
        if (link != null) {
            link.close();
        }
    }

    /**
     * One connection attempt and, once connected, the reader of its lines. A link that is no
     * longer the current one reports nothing.
     */
    private class Link extends Thread {

        private final String mAddress;
        private BluetoothSocket mSocket;
        private OutputStream mOutput;

        Link(String address) {
            mAddress = address;
        }

        @Override
        public void run() {
            // Posted before the connect blocks. It is delivered only if this link is still current
            // when it runs.
            report(BluetoothState.STATE_CONNECTING);
            try {
                mSocket = mAdapter.getRemoteDevice(mAddress).createRfcommSocketToServiceRecord(mTarget);
                // Discovery is cancelled first because a running discovery slows an RFCOMM
                // connect.
                mAdapter.cancelDiscovery();
                mSocket.connect();
                mOutput = mSocket.getOutputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.ISO_8859_1));
                // A connect or closeLink during the blocking connect replaced this link. It closes
                // its own socket and ends silently.
                if (mLink != this) {
                    close();
                    return;
                }
                // isConnected is set before the report, so a listener reacting to STATE_CONNECTED
                // can already send.
                isConnected = true;
                report(BluetoothState.STATE_CONNECTED);

                String line;
                // readLine strips the CR and LF. The loop also ends once another link becomes
                // current.
                while ((line = reader.readLine()) != null && mLink == this) {
                    final String message = line;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLink == Link.this && mDataListener != null) {
                                mDataListener.onDataReceived(message.getBytes(StandardCharsets.ISO_8859_1), message);
                            }
                        }
                    });
                }
            } catch (IOException | IllegalArgumentException e) {
                Log.w("BluetoothSPP", "link to " + mAddress + ": " + e.getMessage());
            }
            // Reached after a failed connect, a read error or the end of the stream. Only the
            // current link resets the state and reports STATE_FAILED.
            if (mLink == this) {
                isConnected = false;
                close();
                report(BluetoothState.STATE_FAILED);
            }
        }

        /**
         * Synchronized so two sends from different threads cannot interleave their bytes.
         */
        synchronized void write(String text) {
            try {
                // ISO-8859-1 maps each char to one byte, the same charset the reader decodes with.
                mOutput.write(text.getBytes(StandardCharsets.ISO_8859_1));
                mOutput.flush();
            } catch (IOException e) {
                Log.w("BluetoothSPP", "send: " + e.getMessage());
            }
        }

        /**
         * Leaves mLink and isConnected alone; closeLink and run set those themselves.
         */
        void close() {
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e) {
                Log.w("BluetoothSPP", "close: " + e.getMessage());
            }
        }

        private void report(final int state) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLink == Link.this && mStateListener != null) {
                        mStateListener.onServiceStateChanged(state);
                    }
                }
            });
        }
    }
}
