/*
 * Reports one play session's counts, duration and identifiers, and forwards the network and
 * firmware values to the ReportRecord constructor.
 */
package com.nornelor.feature.base.module.device

// 蹭图
class SlideMotionRecord(
    val calorie: Int,
    val duration: Int,
    val game_type: Int, // 蹭图刷刷刷 12 冰球赛
    val hardware_id: String,
    val is_success: Int, //是否成功：0-否  1-是

    val play_type: Int = 1, // 蹭图刷刷刷 1

    val seq_num: String,
    val success_cnt: Int,
    val time_number: Int,

    val total_cnt: Int, // 冰球赛多少颗球
    val single_target: Int, // 冰球赛的目标

    network_type: Int,
    network_content: String,
    firmware_version: String
) : ReportRecord(
    network_type = network_type,
    network_content = network_content,
    firmware_version = firmware_version
) {
    /**
     * Supplies the record's sequence number straight from seq_num.
     */
    override fun getSeqNum(): String = seq_num
    /**
     * Returns play_type, which is 1 unless the caller sets it.
     */
    override fun getPlayType(): Int = play_type
}
