/*
 * Writes a payload to the host service's write characteristic, and does nothing when the service
 * or the characteristic is missing.
 */
package com.nornelor.ble.sdk.slide

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.nornelor.ble.sdk.BleHostService

/**
 * 发送数据包
 */
fun BluetoothGatt.writePacket(payload: ByteArray) {
    this.getService(BleHostService.UUID_SERVICE)?.let {
        it.getCharacteristic(BleHostService.UUID_CHAR_WRITE)?.let { ch ->
            ch.value = payload
            // The write is sent without response, so no acknowledgement is awaited.
            ch.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            this.writeCharacteristic(ch)
        }
    }
}
