/*
 * Extension functions on BluetoothGatt that find a characteristic through its service, write a
 * value, and switch notifications or indications by writing the client configuration descriptor.
 * Each one only starts an asynchronous GATT request and returns whether it started; the result
 * arrives later in the BluetoothGattCallback. isDeviceBusy lets a caller check for a pending
 * request before starting the next one.
 */
package com.nornelor.ble.sdk

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

/**
 * Writing this descriptor on the remote device is what starts or stops its notifications or
 * indications.
 */
private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

fun BluetoothGatt.findCharacteristic(serviceUUID: UUID, characteristicUUID: UUID): BluetoothGattCharacteristic? =
    getService(serviceUUID)?.getCharacteristic(characteristicUUID)

/**
 * Returns false when the characteristic is missing or the write could not be started.
 */
fun BluetoothGatt.writePacket(serviceUUID: UUID, characteristicUUID: UUID, data: ByteArray, writeType: Int): Boolean {
    val characteristic = findCharacteristic(serviceUUID, characteristicUUID) ?: return false
    // The value and write type are set on the characteristic object itself, and
    // writeCharacteristic sends whatever that object holds at the moment of the call.
    characteristic.value = data
    characteristic.writeType = writeType
    return writeCharacteristic(characteristic)
}

private fun BluetoothGatt.writeClientConfig(characteristic: BluetoothGattCharacteristic?, enable: Boolean, value: ByteArray): Boolean {
    // setCharacteristicNotification only routes incoming values on this side; the descriptor write
    // below is what reaches the device.
    if (characteristic == null || !setCharacteristicNotification(characteristic, enable)) return false
    val clientConfig = characteristic.getDescriptor(CLIENT_CONFIG) ?: return false
    // When disabling, the passed value is ignored, so enableNotification(c, false) and
    // enableIndication(c, false) write the same bytes.
    clientConfig.value = if (enable) value else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
    return writeDescriptor(clientConfig)
}

fun BluetoothGatt.enableNotification(characteristic: BluetoothGattCharacteristic?, enable: Boolean): Boolean =
    writeClientConfig(characteristic, enable, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)

fun BluetoothGatt.enableIndication(characteristic: BluetoothGattCharacteristic?, enable: Boolean): Boolean =
    writeClientConfig(characteristic, enable, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)

/**
 * Reads BluetoothGatt's private "mDeviceBusy" flag (set while a request waits for its callback);
 * false when the field cannot be read.
 */
fun BluetoothGatt.isDeviceBusy(): Boolean = try {
    // On a platform where the field is absent or cannot be made accessible, the exception is
    // caught and false is returned.
    BluetoothGatt::class.java.getDeclaredField("mDeviceBusy").run {
        isAccessible = true
        get(this@isDeviceBusy) as? Boolean ?: false
    }
} catch (e: Exception) {
    false
}
