package com.nornelor.ble.sdk

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.bike.BikeBleHostService
import com.nornelor.ble.sdk.elliptic.EllipticBleHostService
import com.nornelor.ble.sdk.rower.RowerBleHostService

object BleHelper {

    /**
     * Starts the device's host service, so it outlives the binding, and binds to it; the binder
     * handed to the connection is the device's IBleManager.
     */
    fun startService(context: Context, device: BleDevice, connection: ServiceConnection) {
        val intent = Intent(context, when (device) {
            BleDevice.SLIDE -> BleHostService::class.java
            BleDevice.BIKE -> BikeBleHostService::class.java
            BleDevice.Elliptic -> EllipticBleHostService::class.java
            BleDevice.Rower -> RowerBleHostService::class.java
        })
        context.startService(intent)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
}
