// Stand-in for what a fitness machine offers beside the exchanges Machine plays: the records a slide stored while
// offline, sent in one batch once it is connected, and the firmware ports the app's upgrade engines write to: the
// Telink OTA characteristic of the FTMS machines (index, 16 image bytes, CRC-16; an end packet), the BC204
// bootloader of the bike (digest, start, sector erase, data segments, read-back, integrity check, end) and the
// slide's OAD block characteristic. It sits in front of a Machine's GATT connection as Machine sits in front of the
// phone's, and posts what it sends to the main looper as Machine does.
package com.nornelor.stub.machine;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class MachinePorts {
    static final UUID TELINK = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912"),
            TELINK_OTA = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12"),
            BOOT = Machine.uuid16(0x2600), BOOT_COMMAND = Machine.uuid16(0x7000), BOOT_DATA = Machine.uuid16(0x7001);

    /** Records the slide holds: {seconds, count, calorie, unix time} each; sent as 0B frames once connected. */
    public final List<int[]> stored = new ArrayList<>();
    /** The firmware image as it arrived, in image order. */
    public byte[] image = new byte[0];
    /** The image was ended and checked by the port (Telink end packet, BC204 check and end). */
    public boolean finished;
    /** Number of the image write in each transfer (Telink packet, BC204 data segment, OAD block; from 0) that the
     *  machine refuses. */
    public int failAt = -1;

    private final Machine machine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private int writes, next, sector, segmentSize;
    private long size;
    private final byte[] digest = new byte[32];

    private MachinePorts(Machine machine) {
        this.machine = machine;
    }

    /** Puts the ports in front of the machine's next GATT connections. */
    public static MachinePorts of(Machine machine) {
        MachinePorts ports = new MachinePorts(machine);
        ShadowBluetoothDevice device = shadowOf(machine.device);
        ShadowBluetoothDevice.BluetoothGattConnectionInterceptor inner =
                ReflectionHelpers.getField(device, "bluetoothGattConnectionInterceptor");
        device.setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            ports.phone = shadow.getGattCallback();
            inner.onNewGattConnection(gatt);
            ports.accept(gatt, shadow);
        });
        return ports;
    }

    private void accept(BluetoothGatt gatt, ShadowBluetoothGatt shadow) {
        this.gatt = gatt;
        BluetoothGattCallback radio = shadow.getGattCallback();
        if (machine.kind == Machine.Kind.BIKE) {
            BluetoothGattCharacteristic command = characteristic(BOOT_COMMAND,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE);
            BluetoothGattCharacteristic data = characteristic(BOOT_DATA,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_READ);
            service(shadow, BOOT, command, data);
        }
        if (machine.kind != Machine.Kind.SLIDE) {
            service(shadow, TELINK, characteristic(TELINK_OTA,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        }
        shadow.setGattCallback(new Port(radio));
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(Machine.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private static void service(ShadowBluetoothGatt shadow, UUID uuid, BluetoothGattCharacteristic... chars) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : chars) {
            service.addCharacteristic(c);
            shadow.allowCharacteristicNotification(c);
        }
        shadow.addDiscoverableService(service);
    }

    private void notifyPhone(UUID service, UUID uuid, byte[] value) {
        handler.post(() -> {
            BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(uuid);
            c.setValue(value);
            phone.onCharacteristicChanged(gatt, c, value);
        });
    }

    /** 0B frames (FE, handle 1001, command, length, number, time, count, calorie, unix time, trailer), then number 0. */
    private void sendStored() {
        for (int i = 0; i <= stored.size(); i++) {
            int[] r = i < stored.size() ? stored.get(i) : new int[4];
            int n = i < stored.size() ? i + 1 : 0;
            notifyPhone(Machine.SLIDE, Machine.SLIDE_NOTIFY, new byte[]{(byte) 0xFE, 0x10, 0x01, 0x0B, 11, (byte) n,
                    (byte) (r[0] >> 8), (byte) r[0], (byte) (r[1] >> 8), (byte) r[1], (byte) (r[2] >> 8), (byte) r[2],
                    (byte) (r[3] >> 24), (byte) (r[3] >> 16), (byte) (r[3] >> 8), (byte) r[3], 0, 0});
        }
    }

    private void append(long at, byte[] from, int offset, int length) {
        if (image.length < at + length) image = Arrays.copyOf(image, (int) (at + length));
        System.arraycopy(from, offset, image, (int) at, length);
    }

    private static int le16(byte[] v, int at) {
        return (v[at] & 0xff) | (v[at + 1] & 0xff) << 8;
    }

    /** CRC-16/MODBUS, as the Telink packets carry it. */
    private static int crc16(byte[] v, int length) {
        int crc = 0xffff;
        for (int i = 0; i < length; i++) {
            crc ^= v[i] & 0xff;
            for (int b = 0; b < 8; b++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xa001 : crc >>> 1;
        }
        return crc;
    }

    /** A write reached a port: true when the machine takes it. */
    private boolean take(UUID uuid, byte[] v) {
        if (uuid.equals(TELINK_OTA)) {
            if (v.length == 0) {          // prepare, start
                next = writes = 0;
                image = new byte[0];
                finished = false;
                return true;
            }
            if (v.length == 8 && v[0] == 2 && v[1] == (byte) 0xff) {   // end: last index and its complement
                finished = le16(v, 2) == next - 1 && le16(v, 4) == (~(next - 1) & 0xffff) && crc16(v, 6) == le16(v, 6);
                return true;
            }
            if (writes++ == failAt || v.length != 20 || le16(v, 0) != next || crc16(v, 18) != le16(v, 18)) return false;
            append(16L * next++, v, 2, 16);
            return true;
        }
        if (uuid.equals(Machine.OAD_IDENTIFY)) {
            writes = 0;
            image = new byte[0];
            return true;
        }
        if (uuid.equals(Machine.OAD_BLOCK)) {
            if (writes++ == failAt) return false;
            append(16L * le16(v, 0), v, 2, 16);
            return true;
        }
        if (uuid.equals(BOOT_DATA)) {
            if (writes++ == failAt) return false;
            int at = (v[0] & 0xff) * segmentSize;
            append(sector * 4096L + at, v, 1, Math.min(v.length - 1, 4096 - at));
            return true;
        }
        if (uuid.equals(BOOT_COMMAND)) {
            switch (v[0]) {
                case 1: System.arraycopy(v, 2, digest, 16 * v[1], 16); break;    // digest half 0 or 1
                case 2:                                                              // start: address, size, segment
                    size = le16(v, 5) | (long) le16(v, 7) << 16;
                    segmentSize = le16(v, 9);
                    writes = 0;
                    image = new byte[0];
                    finished = false;
                    notifyPhone(BOOT, BOOT_COMMAND, new byte[]{3, 0});
                    break;
                case 4: sector = le16(v, 1); break;                    // erase sector
                case 5:                                                              // integrity check
                    notifyPhone(BOOT, BOOT_COMMAND, new byte[]{6, (byte) (checks() ? 0 : 1)});
                    break;
                case 7: finished = checks(); break;                                  // end: copy and boot
                default: break;
            }
            return true;
        }
        return true;
    }

    private boolean checks() {
        try {
            byte[] sent = Arrays.copyOf(image, (int) size);
            return Arrays.equals(MessageDigest.getInstance("SHA-256").digest(sent), digest);
        } catch (Exception e) {
            return false;
        }
    }

    private final class Port extends BluetoothGattCallback {
        private final BluetoothGattCallback radio;

        Port(BluetoothGattCallback radio) {
            this.radio = radio;
        }

        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            radio.onConnectionStateChange(g, status, newState);
        }

        @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
            radio.onServicesDiscovered(g, status);
            if (machine.kind == Machine.Kind.SLIDE && !stored.isEmpty()) handler.postDelayed(MachinePorts.this::sendStored, 500);
        }

        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            radio.onCharacteristicRead(g, c, value, status);
        }

        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(Machine.OAD_IDENTIFY) && c.getValue().length == 16) {
                // An image header: the slide takes it and asks for the image from block 0.
                take(c.getUuid(), c.getValue());
                phone.onCharacteristicWrite(g, c, status);
                notifyPhone(Machine.OAD, Machine.OAD_IDENTIFY, new byte[]{0, 0});
                return;
            }
            boolean taken = take(c.getUuid(), c.getValue());
            radio.onCharacteristicWrite(g, c, taken ? status : BluetoothGatt.GATT_FAILURE);
            // What a read-back of the data characteristic gives: the sector's 27-byte report.
            if (c.getUuid().equals(BOOT_DATA)) c.setValue(Arrays.copyOf(new byte[]{(byte) sector}, 27));
        }

        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            radio.onDescriptorWrite(g, d, status);
        }

        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            phone.onMtuChanged(g, mtu, status);
        }
    }
}
