/*
 * Immutable holder for a GATT service: its UUID, its service type and the characteristics it
 * contains.
 */
package com.nornelor.ble.sdk

import java.util.UUID

class BluetoothGattServiceInfo(
    uuid: UUID,
    serviceType: Int,
    characteristicInfos: Array<BluetoothGattCharacteristicInfo>
) {
    val uuid: UUID
    val serviceType: Int
    /**
     * The array is stored as passed, so later changes to the caller's array show here.
     */
    val characteristicInfos: Array<BluetoothGattCharacteristicInfo>

    init {
        this.uuid = uuid
        this.serviceType = serviceType
        this.characteristicInfos = characteristicInfos
    }
}
