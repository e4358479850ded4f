/*
 * Holds one finished cycling session and maps its snake_case fields onto ReportRecord, whose
 * playType and seqNum read play_type and seq_num.
 */
package com.nornelor.module.device.cloud.entity

/**
 * 骑行运动数据
 */
data class BikeMotionRecord(
    val seq_num: String,            // 与运动详情关联
    val hardware_id: String,        // 在设备详情数据的device_id字段
    val play_type: Int = 2,         // 1-运动模式，2-骑行模式
    val game_type: Int,             // play_type为2时，0-自由骑行，1-计时，2-计里，3-计卡路里，play_type为1时，1-眨眼static，2-触摸touch，3-乒乓跳跳ping，4-打地鼠ground
    val duration: Int,              // 单位：秒
    val calorie: Int,
    val time_number: Int,
    val course_id: Int,
    val distance: Int,
    val avg_speed: Int,
    val avg_resistance: Int,
    val max_resistance: Int,
    val cadence_reach: Int
): ReportRecord {
    /**
     * Defaults to 2 unless play_type is passed, which its field comment marks as cycling mode.
     */
    override val playType: Int
        get() = play_type

    override val seqNum: String
        get() = seq_num
}
