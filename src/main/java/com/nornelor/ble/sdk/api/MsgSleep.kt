/*
 * Event payload reporting a device's sleep status change, named by MSG_NAME.
 */
package com.nornelor.ble.sdk.api

data class MsgSleep(val deviceType: BleDevice, val sleep: Boolean) {
    companion object {
        const val MSG_NAME = "SLEEP_STATUS_CHANGE"
    }
}
