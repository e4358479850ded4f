/*
 * Holds distance and durations for one pace change; the empty constructor zeroes everything.
 */
package com.nornelor.module.motionrecord.rower.activity

data class PaceChange(
    val distance: Int,
    val duration: Int,
    val totalDuration: Int,
    var percent: Int = 0
) {
    constructor() : this(0, 0, 0, 0)
}
