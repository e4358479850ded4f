/*
 * Bundles a Bluetooth device and its machine type with mutable attributes that stay zero until
 * assigned.
 */
package com.nornelor.ble.sdk.api

import android.bluetooth.BluetoothDevice

/**
 * 设备信息
 * @param deviceType：设备类型
 */
open class DeviceInfo(
    val device: BluetoothDevice,
    val deviceType: BleDevice,
    var cid: Int = 0,
    var pid: Int = 0,
    var vid: Int = 0,
    var brand: Int = 0,
    var channel: Int = 0,
    var charge: Int = 0
) {

    /**
     * Written by hand, since a plain class gets no generated toString.
     */
    override fun toString() = "DeviceInfo(device=$device," +
            " deviceType=$deviceType," +
            " cid=$cid, pid=$pid, vid=$vid," +
            " brand=$brand, channel=$channel," +
            " charge=$charge)"

}
