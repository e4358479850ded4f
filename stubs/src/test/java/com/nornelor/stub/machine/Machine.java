// Stand-in for a fitness machine on the Bluetooth radio, played on Robolectric's Bluetooth shadows: a slide board
// (FE frames on service FFF0, TI OAD service for its version) or an FTMS indoor bike, cross trainer or rower (Fitness
// Machine, Device Information and heartbeat services). It advertises the way the SDK's scan filters look for it,
// accepts a GATT connection, offers the services and characteristics the SDK looks up, answers the FTMS control point
// (0x80, op code, result code) and the slide commands, and notifies data frames that change as a simulated workout
// goes on (one frame per second of main-looper time). Everything it sends is posted to the main looper, as a radio
// stack delivers callbacks after the call that caused them has returned.
package com.nornelor.stub.machine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Machine {

    public enum Kind { SLIDE, BIKE, ELLIPTIC, ROWER }

    static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    // Bluetooth SIG numbers (Fitness Machine 0x1826, Device Information 0x180A and their characteristics).
    static final UUID FTMS = uuid16(0x1826), FEATURE = uuid16(0x2ACC), CROSS_TRAINER = uuid16(0x2ACE),
            ROWER = uuid16(0x2AD1), BIKE = uuid16(0x2AD2), RESISTANCE_RANGE = uuid16(0x2AD6),
            CONTROL_POINT = uuid16(0x2AD9), STATUS = uuid16(0x2ADA), DIS = uuid16(0x180A),
            SERIAL = uuid16(0x2A25), SOFTWARE = uuid16(0x2A28), CCCD = uuid16(0x2902);
    // The machine's own heartbeat service, and the slide's services, as the SDK names them.
    static final UUID HEART_BEAT_SERVICE = uuid16(0xFFE0), HEART_BEAT = uuid16(0xFFE1), SLIDE = uuid16(0xFFF0),
            SLIDE_NOTIFY = uuid16(0xFFF1), SLIDE_WRITE = uuid16(0xFFF2),
            OAD = UUID.fromString("f000ffc0-0451-4000-b000-000000000000"),
            OAD_IDENTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000"),
            OAD_BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");

    public final Kind kind;
    public final BluetoothDevice device;
    public String serial = "SN20240001";
    public String software = "1.2.3";
    /** The slide's firmware version, as its OAD identify reply carries it (little-endian). */
    public int slideVersion = 0x0105;
    /** FTMS result code per control-point op code; an op code not listed succeeds (1). */
    public final Map<Integer, Integer> results = new HashMap<>();
    /** Resistance level last set through the control point (op code 04, in tenths). */
    public int resistance = 1;
    /** Seconds of the current workout; a frame is sent for each. */
    public int seconds;
    public boolean running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final byte[] header = {0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean connected;

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!connected) return;
            if (kind == Kind.SLIDE) {
                slide(0x0E, new byte[0]);  // heartbeat, keeps the slide link's watchdog fed
            }
            if (running) {
                seconds++;
                frame();
            }
            handler.postDelayed(this, 1000);
        }
    };

    private Machine(Kind kind, BluetoothDevice device) {
        this.kind = kind;
        this.device = device;
    }

    /**
     * Turns the phone's Bluetooth on (with the permissions the SDK needs) and puts a machine of this kind in
     * range: it is in every later scan, and a GATT connection to it reaches this machine.
     */
    public static Machine inRange(Kind kind, String name, String address) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        Machine machine = new Machine(kind, device);
        shadowOf(device).setGattConnectionInterceptor(machine::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(machine.advertisement(name)), -55,
                        SystemClock.elapsedRealtimeNanos()));
        return machine;
    }

    /** Flags, the service list, FTMS service data (flags 01 and the machine type), manufacturer data, name. */
    private byte[] advertisement(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, 0x01, new byte[]{0x06});
        if (kind == Kind.SLIDE) {
            write(out, 0x03, new byte[]{(byte) 0xF0, (byte) 0xFF});
        } else {
            write(out, 0x03, new byte[]{0x26, 0x18});
            int type = kind == Kind.BIKE ? 0x20 : kind == Kind.ROWER ? 0x10 : 0x02;
            write(out, 0x16, new byte[]{0x26, 0x18, 0x01, (byte) type, 0x00});
        }
        // Company 0xFFFF, then key/value pairs: 01 cid, 02 vid, 03 pid, 07 charge.
        write(out, 0xFF, new byte[]{(byte) 0xFF, (byte) 0xFF, 0x01, 0x01, 0x02, 0x02, 0x03, 0x03, 0x07, 0x00});
        write(out, 0x09, name.getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }

    /** A phone opened a GATT connection to this machine: offer the services and come up shortly after. */
    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Radio());
        if (kind == Kind.SLIDE) {
            service(shadow, SLIDE, notify(SLIDE_NOTIFY), writable(SLIDE_WRITE, 0));
            service(shadow, OAD, writable(OAD_IDENTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                    writable(OAD_BLOCK, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        } else {
            UUID data = kind == Kind.BIKE ? BIKE : kind == Kind.ROWER ? ROWER : CROSS_TRAINER;
            // Feature: cadence, distance, resistance level, power, elapsed time; target: resistance level.
            service(shadow, FTMS, readable(FEATURE, new byte[]{(byte) 0x86, 0x50, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00}),
                    // Resistance range 1.0 .. 24.0, step 1.0, in tenths, little-endian.
                    readable(RESISTANCE_RANGE, new byte[]{10, 0, (byte) 240, 0, 10, 0}),
                    notify(data), notify(STATUS),
                    writable(CONTROL_POINT, BluetoothGattCharacteristic.PROPERTY_INDICATE));
            service(shadow, DIS, readable(SERIAL, serial.getBytes(StandardCharsets.UTF_8)),
                    readable(SOFTWARE, software.getBytes(StandardCharsets.UTF_8)));
            service(shadow, HEART_BEAT_SERVICE, writable(HEART_BEAT, BluetoothGattCharacteristic.PROPERTY_INDICATE));
        }
        handler.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** The machine drops the link (switched off or out of range): the phone hears its GATT connection go down. */
    public void drop() {
        handler.post(() -> shadowOf(gatt).notifyDisconnection(device.getAddress()));
    }

    /** The machine goes to sleep: it stops and says so on the FTMS machine status characteristic (op code 01). */
    public void sleep() {
        running = false;
        send(FTMS, STATUS, new byte[]{0x01});
    }

    private static void service(ShadowBluetoothGatt shadow, UUID uuid, BluetoothGattCharacteristic... chars) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : chars) {
            service.addCharacteristic(c);
            shadow.allowCharacteristicNotification(c);
        }
        shadow.addDiscoverableService(service);
    }

    private static BluetoothGattCharacteristic readable(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        return c;
    }

    private static BluetoothGattCharacteristic notify(UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private static BluetoothGattCharacteristic writable(UUID uuid, int more) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | more,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** Sends a notification or indication to the phone. */
    private void send(UUID service, UUID uuid, byte[] value) {
        if (!connected) return;
        BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(uuid);
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c, value);
    }

    /** A write from the phone reached the machine. */
    private void received(UUID uuid, byte[] v) {
        if (uuid.equals(CONTROL_POINT)) {
            controlPoint(v);
        } else if (uuid.equals(SLIDE_WRITE)) {
            slideCommand(v);
        } else if (uuid.equals(OAD_IDENTIFY)) {
            send(OAD, OAD_IDENTIFY, new byte[]{(byte) slideVersion, (byte) (slideVersion >> 8)});
        }
    }

    private void controlPoint(byte[] v) {
        int op = v[0] & 0xFF;
        Integer result = results.get(op);
        int code = result == null ? 1 : result;
        if (code == 1) {
            switch (op) {
                case 0x01: running = false; seconds = 0; break;                       // reset
                case 0x04: resistance = ((v[1] & 0xFF) | (v[2] & 0xFF) << 8) / 10; break;  // target resistance
                case 0x07: running = true; break;                                      // start or resume
                case 0x08: running = false; break;                                     // stop (01) or pause (02)
                default: break;
            }
        }
        send(FTMS, CONTROL_POINT, new byte[]{(byte) 0x80, (byte) op, (byte) code});
    }

    /** Phone to slide: FE, the 6-byte header from the handshake, command, length, data, two trailer bytes. */
    private void slideCommand(byte[] v) {
        int command = v[1 + header.length] & 0xFF;
        switch (command) {
            case 0x01: slide(0x02, new byte[0]); break;             // handshake taken: ask for the time
            case 0x03: case 0x04: slide(command, new byte[]{1}); break;  // weight, user id piece
            case 0x06: slide(0x06, new byte[]{80, 0}); break;       // battery 80 %, not charging
            case 0x07: running = true; seconds = 0; slide(0x07, new byte[]{1}); break;
            case 0x08:
                running = false;
                slide(0x08, new byte[]{1});
                byte[] totals = slideTotals();
                byte[] settlement = new byte[11];
                settlement[0] = 1;
                System.arraycopy(totals, 0, settlement, 1, 10);
                slide(0x0A, settlement);
                break;
            default: break;  // acknowledgements of 02, 09, 0A, 0E
        }
    }

    /** Time (2), count (2), calorie (2), timestamp (4), big-endian. */
    private byte[] slideTotals() {
        int ts = (int) (System.currentTimeMillis() / 1000);
        return new byte[]{(byte) (seconds >> 8), (byte) seconds, (byte) (seconds * 3 >> 8), (byte) (seconds * 3),
                (byte) (seconds >> 8), (byte) seconds, (byte) (ts >> 24), (byte) (ts >> 16), (byte) (ts >> 8), (byte) ts};
    }

    /** Slide to phone: FE, handle 1001, command, length, data, two trailer bytes. */
    private void slide(int command, byte[] data) {
        byte[] f = new byte[7 + data.length];
        f[0] = (byte) 0xFE;
        f[1] = 0x10;
        f[2] = 0x01;
        f[3] = (byte) command;
        f[4] = (byte) data.length;
        System.arraycopy(data, 0, f, 5, data.length);
        send(SLIDE, SLIDE_NOTIFY, f);
    }

    /** One data frame of the running workout. */
    private void frame() {
        int s = seconds, power = 50 + 10 * resistance;
        switch (kind) {
            case SLIDE:
                slide(0x09, slideTotals());
                break;
            case BIKE:
                // Flags: cadence, distance, resistance, power, energy, elapsed time (bit 0 clear: speed present).
                send(FTMS, BIKE, le(0x0974, 2, 2000 + 10 * s, 2, 2 * (60 + s), 2, 6 * s, 3, resistance, 2,
                        power, 2, s, 2, 0, 2, 0, 1, s, 2));
                break;
            case ELLIPTIC:
                // Flags (3 bytes): distance, step count, resistance (tenths), power, energy, elapsed time.
                send(FTMS, CROSS_TRAINER, le(0x258C, 2, 0, 1, 800 + 10 * s, 2, 4 * s, 3, 60 + s, 2, 60, 2,
                        resistance * 10, 2, power, 2, s, 2, 0, 2, 0, 1, s, 2));
                break;
            case ROWER:
                // Flags: distance, pace, power, resistance, energy, elapsed time (bit 0 clear: stroke rate and count).
                send(FTMS, ROWER, le(0x09AC, 2, 2 * 20, 1, s, 2, 5 * s, 3, 120, 2, power, 2, resistance, 2,
                        s, 2, 0, 2, 0, 1, s, 2));
                break;
        }
    }

    /** value, byte count, value, byte count, ... each little-endian. */
    private static byte[] le(int... pairs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < pairs.length; i += 2) {
            for (int b = 0; b < pairs[i + 1]; b++) out.write(pairs[i] >> (8 * b));
        }
        return out.toByteArray();
    }

    /** Sits between the GATT shadow and the phone's callback, so the machine sees the phone's writes. */
    private final class Radio extends BluetoothGattCallback {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothGatt.STATE_CONNECTED;
            if (!connected) running = false;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
            if (kind == Kind.SLIDE) handler.post(() -> slide(0x01, header));  // handshake: the header to use
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }

        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            byte[] value = c.getValue().clone();
            handler.post(() -> received(c.getUuid(), value));
        }

        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }
    }
}
