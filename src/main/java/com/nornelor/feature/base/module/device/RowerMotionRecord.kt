/*
 * Holds one rowing session and adds success_cnt; only network type, network content and firmware
 * version reach ReportRecord, so mac stays empty and the other common fields stay null.
 */
package com.nornelor.feature.base.module.device

/**
 * 划船机运动记录实体类
 */
class RowerMotionRecord(
    val seq_num: String,
    var hardware_id: String,
    val play_type: Int = 2,
    val game_type: Int,
    val duration: Int,
    val calorie: Int,
    val time_number: Int,
    val course_id: Int,
    val distance: Int,
    val success_cnt: Int,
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
     * Defaults to 2, the same as the bike record.
     */
    override fun getPlayType(): Int {
        return play_type
    }
}
