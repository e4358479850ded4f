/*
 * Record subtype that adds no fields or behaviour of its own.
 */
package com.nornelor.ble.sdk

class RealData(motionTime: Int, motionCount: Int, calorie: Int, timestamp: Int) :
    Record(motionTime, motionCount, calorie, timestamp)
