/*
 * Bundles a mutable list of DataItem samples with two adjustable integer counters, both starting
 * at zero.
 */
package com.nornelor.module.device.elliptic.viewmodel

class DataGroup(
    val data: MutableList<DataItem> = mutableListOf(),
    var distanceMinus: Int = 0,
    var energyMinus: Int = 0
)
