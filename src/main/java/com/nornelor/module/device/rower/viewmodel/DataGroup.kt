/*
 * Collects DataItem samples along with distance, energy and stroke-count offsets.
 */
package com.nornelor.module.device.rower.viewmodel

class DataGroup(
    val data: MutableList<DataItem> = mutableListOf(),
    var distanceMinus : Int =0,
    var energyMinus : Int =0,
    var strokeCountMinus : Int =0
) {
    /**
     * Checks only the sample list and ignores the offsets.
     */
    fun isEmpty():Boolean {
        return data.isEmpty()
    }
}
