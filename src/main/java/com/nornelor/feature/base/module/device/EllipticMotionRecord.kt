/*
 * Holds one elliptic session for reporting; only network type, network content and firmware
 * version reach ReportRecord, so mac stays empty and the other common fields stay null.
 */
package com.nornelor.feature.base.module.device

/**
 * 椭圆机运动记录实体类
 */
class EllipticMotionRecord(
    val seq_num: String,
    val hardware_id: String,
    val play_type: Int = 3,
    val game_type: Int,
    val duration: Int,
    val calorie: Int,
    val time_number: Int,
    val course_id: Int,
    val distance: Int,
    //公共属性
    network_type: Int,
    network_content: String,
    firmware_version: String
) : ReportRecord(
    network_type = network_type,
    network_content = network_content,
    firmware_version = firmware_version
) {
    override fun getSeqNum(): String {
        return seq_num
    }

    /**
     * Defaults to 3, unlike the bike and rower records.
     */
    override fun getPlayType(): Int {
        return play_type
    }
}
