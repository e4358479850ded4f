/*
 * Receives GATT callbacks for characteristic reads, writes and changes, descriptor reads and
 * writes, and MTU changes; each method has an empty default body, so an implementer overrides only
 * what it needs.
 */
package com.nornelor.ble.sdk.api

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

interface MyBleDataCallback {
    public fun onCharacteristicRead(characteristic: BluetoothGattCharacteristic?, status: Int) {}
    public fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic?, status: Int) {}
    /**
     * Unlike its siblings it takes no status argument.
     */
    public fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic?) {}
    public fun onDescriptorWrite(descriptor: BluetoothGattDescriptor?, status: Int) {}
    public fun onDescriptorRead(descriptor: BluetoothGattDescriptor?, status: Int) {}
    public fun onMtuChanged(mtu: Int, status: Int) {}
}
