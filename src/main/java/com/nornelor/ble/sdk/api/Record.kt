/*
 * Holds four read-only Int motion fields, which RealData and SettlementData both inherit.
 */
package com.nornelor.ble.sdk.api

open class Record(motionTime: Int, motionCount: Int, calorie: Int, timestamp: Int) : IRecord {
    val motionTime = motionTime
    val motionCount = motionCount
    val calorie = calorie
    val timestamp = timestamp
}
