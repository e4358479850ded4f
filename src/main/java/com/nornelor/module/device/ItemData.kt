/*
 * One device-list row. Only connected can change, and the list screen updates it in place.
 */
package com.nornelor.module.device

import com.nornelor.ble.sdk.api.BleDevice

data class ItemData(
    val iconResId: Int,
    val deviceName: String,
    val deviceType: BleDevice,
    var connected: Boolean
)
