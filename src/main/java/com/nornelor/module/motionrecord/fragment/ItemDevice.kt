/*
 * Device list row model, ordered by sort.
 */
package com.nornelor.module.motionrecord.fragment

import com.nornelor.ble.sdk.api.BleDevice

/**
 * 运动记录列表Item
 */
data class ItemDevice(
    val name: String,
    val bleDevice: BleDevice,
    var value: String,
    val unit: String,
    val sort: Int
): Comparable<ItemDevice> {

    override fun compareTo(other: ItemDevice): Int {
        // Ascending: sort 1 precedes sort 3 because 1 - 3 = -2.
        return this.sort - other.sort
    }

}
