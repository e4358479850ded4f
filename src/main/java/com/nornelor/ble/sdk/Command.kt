/*
 * Names the twelve command codes as two-character hex strings, 01 through 0C. Their letters are
 * uppercase, the same case that toPlainHex and toHex produce.
 */
package com.nornelor.ble.sdk

class Command {
    companion object {
        const val AUTHENTICATION = "01"
        const val ACQUIRE_TIME = "02"
        const val SET_USER_WEIGHT = "03"
        const val SET_USER_ID = "04"
        const val DEVICE_INFO = "05"
        const val BATTERY_INFO = "06"
        const val START_MOVING = "07"
        const val FINISH_MOVING = "08"
        const val REPORT_REAL_DATA = "09"
        const val REPORT_SETTLEMENT_DATA = "0A"
        const val REPORT_HISTORY_DATA = "0B"
        const val REPORT_SLEEP = "0C"
    }
}
