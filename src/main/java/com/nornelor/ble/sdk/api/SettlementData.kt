/*
 * A Record that adds an Int status; toString prints the status followed by the four inherited
 * fields.
 */
package com.nornelor.ble.sdk.api

public class SettlementData(status: Int, motionTime: Int, motionCount: Int, calorie: Int, timestamp: Int) : Record(motionTime, motionCount, calorie, timestamp) {


    public val status = status

    override fun toString(): String {
        return "SettlementData(status=$status, motionTime=$motionTime, motionCount=$motionCount, calorie=$calorie, timestamp=$timestamp)"
    }
}
