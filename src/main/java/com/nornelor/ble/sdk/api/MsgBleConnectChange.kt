/*
 * Event payload reporting that a BLE device connected or disconnected, named by MSG_NAME.
 */
package com.nornelor.ble.sdk.api

data class MsgBleConnectChange(val deviceType: BleDevice, val isConnected: Boolean) {
    companion object {
        const val MSG_NAME = "MSG_BLE_CONNECTED_CHANGED"
    }
}
