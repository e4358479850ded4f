/*
 * Open base that holds four Int measurements. It has no equals, so instances compare by reference.
 */
package com.nornelor.ble.sdk

open class Record(val motionTime: Int, val motionCount: Int, val calorie: Int, val timestamp: Int) {
}
