/*
 * A Record plus a status code, with a toString that lists all five fields.
 */
package com.nornelor.ble.sdk

class SettlementData(
    val status: Int,
    motionTime: Int,
    motionCount: Int,
    calorie: Int,
    timestamp: Int,
) : Record(motionTime, motionCount, calorie, timestamp) {
    override fun toString(): String {
        return "SettlementData(status=$status, motionTime=$motionTime, motionCount=$motionCount, calorie=$calorie, timestamp=$timestamp)"
    }
}
