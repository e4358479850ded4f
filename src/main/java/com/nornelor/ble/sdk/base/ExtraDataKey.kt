/*
 * Defines key strings for extra data passed alongside device operations.
 */
package com.nornelor.ble.sdk.base

/**
 * 一些不好封装方法的额外数据参数
 */
class ExtraDataKey {
    companion object {
        /**
         * 设备连接项
         */
        const val DEVICE_ITEM = "EXTRA_DATA_DEVICE_ITEM"
    }
}
