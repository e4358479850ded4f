/*
 * Holds one finished content-tracking session with its counts and targets, and gives play_type and
 * seq_num to ReportRecord readers as playType and seqNum.
 */
package com.nornelor.module.device.cloud.entity

data class MotionRecord(
    val calorie: Int,
    val duration: Int,
    val game_type: Int,     // 0-计时，1-计次
    val hardware_id: String,// 在设备详情数据的device_id字段
    val is_success: Int,
    val play_type: Int = 1,   // 1-内容跟踪，2-骑行
    val seq_num: String,    // 与运动详情接口中seq字段一致
    val success_cnt: Int,   // 成功数
    val time_number: Int,   // 每次运动均上传。单位：秒
    val total_cnt: Int,     // 总次数
    val single_target: Int  // 按时训练指总时长，按次训练则是按成功次数目标
): ReportRecord {

    /**
     * Defaults to 1 unless play_type is passed, so records built without it report the
     * content-tracking type.
     */
    override val playType: Int
        get() = play_type

    override val seqNum: String
        get() = seq_num
}
