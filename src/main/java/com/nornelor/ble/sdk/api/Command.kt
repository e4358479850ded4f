/*
 * Defines the protocol command codes as two-character uppercase hex strings numbered 01 through
 * 0E, one per operation such as authentication, user setup, workout reporting and heartbeat.
 */
package com.nornelor.ble.sdk.api

class Command {

    /**
     * As const vals these work as when branch labels, and because matching is plain string
     * equality, a lowercase "0a" would not match.
     */
    companion object {

        // 鉴权
        const val AUTHENTICATION = "01"

        // 获取时间
        const val ACQUIRE_TIME = "02"

        // 设置用户的体重
        const val SET_USER_WEIGHT = "03"

        // 下发用户的id
        const val SET_USER_ID = "04"

        // 获取设备信息
        const val DEVICE_INFO = "05"

        // 获取设备电量信息
        const val BATTERY_INFO = "06"

        // 上报开始运动
        const val START_MOVING = "07"

        // 完成运动
        const val FINISH_MOVING = "08"

        // 上报实时数据
        const val REPORT_REAL_DATA = "09"

        // 可以理解为结算数据
        const val REPORT_SETTLEMENT_DATA = "0A"

        // 查询的历史数据
        const val REPORT_HISTORY_DATA = "0B"

        // 上报睡眠数据
        const val REPORT_SLEEP = "0C"

        // 上报退出睡眠
        const val REPORT_EXIT_SLEEP = "0D"

        // 主动下发心跳
        const val HEART_BEAT = "0E"

    }

}
