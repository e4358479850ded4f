/*
 * Wraps a BluetoothDevice and its BleDevice kind as a DeviceInfo, adds a mutable Status and a
 * display name, and maps the device kind to a logo drawable.
 */
package com.nornelor.module.device.repository.model

import android.bluetooth.BluetoothDevice
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.DeviceInfo
import com.nornelor.feature.base.R
import com.nornelor.widget.Status

class DeviceItem (
    device: BluetoothDevice,
    deviceType: BleDevice,
    var status: Status,
    val name: String,
    cid: Int = 0,
    pid: Int = 0,
    vid: Int = 0,
    brand:Int =0,
    channel:Int = 0,
    charge:Int = 0
    ) : DeviceInfo(device,deviceType,cid,pid,vid,brand,channel,charge) {

    /**
     * The when has no else branch, so a new BleDevice value needs its own branch here to compile.
     */
    fun getIconResId() : Int {
        return when (deviceType) {
            BleDevice.SLIDE -> R.drawable.logo_slide
            BleDevice.BIKE -> R.drawable.logo_bike
            BleDevice.Elliptic -> R.drawable.logo_circle_trainer
            BleDevice.Rower -> R.drawable.logo_rower
        }
    }



}
