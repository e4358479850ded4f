/*
 * Immutable holder that pairs a GATT descriptor UUID with its permission bits.
 */
package com.nornelor.ble.sdk

import java.util.UUID

class BluetoothGattDescriptorInfo(uuid: UUID, permissions: Int) {
    val uuid: UUID
    val permissions: Int

    init {
        this.uuid = uuid
        this.permissions = permissions
    }
}
