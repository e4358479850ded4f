/*
 * Pairs a display name with a BLE device type for one chooser row. Both values are private and
 * read only through the getters.
 */
package com.nornelor.module.device.activity

import com.nornelor.ble.sdk.api.BleDevice

data class ItemData(private val deviceName: String, private val deviceType: BleDevice) {
    fun getDeviceName():String{
        return deviceName
    }

    fun getDeviceType():BleDevice{
        return deviceType
    }
}
