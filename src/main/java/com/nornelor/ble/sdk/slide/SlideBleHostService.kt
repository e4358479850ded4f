/*
 * Sends a payload to the slide service's write characteristic without waiting for a response; if
 * the service or characteristic is missing, nothing is written.
 */
package com.nornelor.ble.sdk.slide

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

fun BluetoothGatt.writePacket(payload: ByteArray) {
    val characteristic = getService(SlideBleHostService.UUID_SERVICE)?.getCharacteristic(SlideBleHostService.UUID_CHAR_WRITE)
    characteristic?.value = payload
    characteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
    // The payload and write type are set on the characteristic first, because writeCharacteristic
    // sends the characteristic's current value.
    characteristic?.let { writeCharacteristic(it) }
}
