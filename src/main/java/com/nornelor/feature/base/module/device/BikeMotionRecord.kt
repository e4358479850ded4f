/*
 * Holds one finished indoor bike session for reporting: the bike metrics stay as its own
 * properties, while every common network, firmware, time, device and mac parameter is forwarded to
 * ReportRecord, so none of the base defaults apply.
 */
package com.nornelor.feature.base.module.device

/**
 * 室内动感单车运动记录实体类
 */
class BikeMotionRecord(
    val seq_num: String,
    var hardware_id: String,
    val play_type: Int = 2,
    val game_type: Int,
    val duration: Int,
    val calorie: Int,
    val time_number: Int,
    val course_id: Int,
    val distance: Int,
    val avg_speed: Int,
    val avg_resistance: Int,
    val max_resistance: Int,
    val cadence_reach: Int,
    //公共参数
    network_type: Int,
    network_content: String,
    firmware_version: String,
    time_begin: Int,
    time_end: Int,
    cid: Int,
    vid: Int,
    pid: Int,
    sales_channel: Int,
    brand: Int,
    power_type: Int,
    mac: String
) : ReportRecord(
    mac = mac,
    network_type = network_type,
    network_content = network_content,
    firmware_version = firmware_version,
    time_begin = time_begin,
    time_end = time_end,
    cid = cid,
    vid = vid,
    pid = pid,
    sales_channel = sales_channel,
    brand = brand,
    power_type = power_type
) {
    /**
     * Returns the sequence number given at construction, unchanged.
     */
    override fun getSeqNum(): String {
        return seq_num
    }

    /**
     * Reports 2 unless the caller passed another play_type.
     */
    override fun getPlayType(): Int {
        return play_type
    }
}
