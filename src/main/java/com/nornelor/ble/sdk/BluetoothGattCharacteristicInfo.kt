/*
 * Immutable holder that describes a GATT characteristic by its UUID, property bits and permission
 * bits, with an optional single descriptor.
 */
package com.nornelor.ble.sdk

import java.util.UUID

class BluetoothGattCharacteristicInfo(
    uuid: UUID,
    properties: Int,
    permissions: Int,
    bluetoothGattDescriptorInfo: BluetoothGattDescriptorInfo?
) {
    val uuid: UUID
    val properties: Int
    val permissions: Int
    /**
     * Null when the characteristic has no descriptor.
     */
    val bluetoothGattDescriptorInfo: BluetoothGattDescriptorInfo?

    init {
        this.uuid = uuid
        this.properties = properties
        this.permissions = permissions
        this.bluetoothGattDescriptorInfo = bluetoothGattDescriptorInfo
    }
}
