/*
 * Wraps a mutable list of DataItem samples that make up one group.
 */
package com.nornelor.module.device.bike.viewmodel

class DataGroup(val data: MutableList<DataItem> = mutableListOf()) {
    fun isEmpty() = data.isEmpty()
}
